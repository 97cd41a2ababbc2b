/*
 * Declares an empty screen whose layout comes from its ContentView annotation, with nothing added
 * to BaseActivity.
 */
package com.mirorio.config;

import com.gizwits.energy.android.lib.base.BaseActivity;
import com.gizwits.opensource.appkit.R;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_manual_config_device)
public class ManualConfigDeviceActivity extends BaseActivity {
}
