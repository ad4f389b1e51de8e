/*
 * Holds the session's result record in a MutableLiveData, so the activity can set it at the start
 * and observe it when the session ends; setValue must be called on the main thread.
 */
package com.pd.clock.module_focus.focusing;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.pd.clock.base.BaseViewModel;
import com.pd.clock.orm.entity.module_focus.FocusResultEntity;

public class FocusingVM extends BaseViewModel {

    private static final String TAG = "FocusingVM";

    private MutableLiveData<FocusResultEntity> mEntityData;

    public FocusingVM() {
        mEntityData = new MutableLiveData<>();
    }

    public void setEntity(FocusResultEntity entity) {
        mEntityData.setValue(entity);
    }

    public LiveData<FocusResultEntity> getEntity() {
        return mEntityData;
    }
}
