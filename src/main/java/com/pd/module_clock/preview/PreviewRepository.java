/*
 * Preview repository that adds only a log tag to BaseRepository.
 */
package com.pd.module_clock.preview;

import com.pd.clock.base.BaseRepository;

public class PreviewRepository extends BaseRepository {

    private static final String TAG = "PreviewRepository";

}
