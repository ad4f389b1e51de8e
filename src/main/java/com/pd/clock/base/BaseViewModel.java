package com.pd.clock.base;

import androidx.lifecycle.ViewModel;

/**
 * Subclasses keep a no-arg constructor: they are made with ViewModelProvider.NewInstanceFactory.
 */
public abstract class BaseViewModel extends ViewModel {
}
