/*
 * Looks up the setting screen's views inside a root view and stores them in SettingActivity's
 * fields. It also wires eight clickable views so that each tap calls target.onViewClicked with the
 * tapped view. The constructor must run after the activity's layout is in place, because every
 * lookup is required and throws otherwise. unbind reverses the work and may be called only once,
 * after which the bound fields are null. Base-class views are bound and released by
 * BaseTitleActivity_ViewBinding through the super calls at both ends.
 */
package com.melrobex.embersbbq.ui2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrobex.embersbbq.R;
import com.melrobex.embersbbq.base.BaseTitleActivity_ViewBinding;

public class SettingActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
    /**
     * The activity whose fields are filled. unbind sets this to null and uses that null to detect
     * a second call.
     */
    private SettingActivity target;

    /**
     * Each of these View fields keeps a clicked view only so that unbind can remove its listener
     * later.
     */
    private View ivClose2View;

    private View llBluetoothView;

    private View llGrillNameView;

    private View tvGrillTempBufferCutView;

    private View tvGrillTempBufferAddView;

    private View tvMeatProbeTempBufferCutView;

    private View tvMeatProbeTempBufferAddView;

    private View llGrillSetTemperatureReachedView;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        // Binds against the window's decor view, so the whole window hierarchy is searched. This
        // works only once the content view has been set; otherwise the required lookups find
        // nothing and throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        // The superclass binds its own views first, so the base activity's fields are set before
        // this class's fields.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException, naming the field from the
        // description string, when the id is missing or the view has another class. A layout
        // change that drops or retypes any of these ids therefore fails here at bind time.
        target.mSwitchGrillSetTemperatureReached = Utils.findRequiredViewAsType(source, R.id.switch_grill_set_temperature_reached, "field 'mSwitchGrillSetTemperatureReached'", Switch.class);
        target.mTvGrillTempBuffer = Utils.findRequiredViewAsType(source, R.id.tv_grill_temp_buffer, "field 'mTvGrillTempBuffer'", TextView.class);
        target.mTvMeatProbeTempBuffer = Utils.findRequiredViewAsType(source, R.id.tv_meat_probe_temp_buffer, "field 'mTvMeatProbeTempBuffer'", TextView.class);
        target.mSwitchProbeEtTemperatureReached = Utils.findRequiredViewAsType(source, R.id.switch_probe_et_temperature_reached, "field 'mSwitchProbeEtTemperatureReached'", Switch.class);
        target.mSwitchGrillTemperatureDeclining = Utils.findRequiredViewAsType(source, R.id.switch_grill_temperature_declining, "field 'mSwitchGrillTemperatureDeclining'", Switch.class);
        target.mSwitchReconnectAfterDisconnection = Utils.findRequiredViewAsType(source, R.id.switch_reconnect_after_disconnection, "field 'mSwitchReconnectAfterDisconnection'", Switch.class);
        target.mTvGrillName = Utils.findRequiredViewAsType(source, R.id.tv_grill_name, "field 'mTvGrillName'", TextView.class);
        target.mTvBleName = Utils.findRequiredViewAsType(source, R.id.tv_ble_name, "field 'mTvBleName'", TextView.class);
        // The close icon is both a field and a click source. It is found once as a plain View,
        // then cast into the field and kept for unbind.
        view = Utils.findRequiredView(source, R.id.iv_close2, "field 'mIvClose2' and method 'onViewClicked'");
        target.mIvClose2 = Utils.castView(view, R.id.iv_close2, "field 'mIvClose2'", ImageView.class);
        ivClose2View = view;
        // DebouncingOnClickListener ignores a tap made before the previous tap's re-enable, posted
        // to the view, has run on the main thread. A quick double tap therefore reaches
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All eight listeners share this one target method, which must tell the views
                // apart by v.getId().
                target.onViewClicked(v);
            }
        });
        target.mLlSetting = Utils.findRequiredViewAsType(source, R.id.ll_setting, "field 'mLlSetting'", LinearLayout.class);
        // The bluetooth row has no field in the activity; it is looked up only to carry a click
        // listener.
        view = Utils.findRequiredView(source, R.id.ll_bluetooth, "method 'onViewClicked'");
        llBluetoothView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_grill_name, "method 'onViewClicked'");
        llGrillNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The minus and plus views of the grill buffer and of the meat probe buffer each get their
        // own listener. onViewClicked therefore receives four distinct ids for the two buffers.
        view = Utils.findRequiredView(source, R.id.tv_grill_temp_buffer_cut, "method 'onViewClicked'");
        tvGrillTempBufferCutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_grill_temp_buffer_add, "method 'onViewClicked'");
        tvGrillTempBufferAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_meat_probe_temp_buffer_cut, "method 'onViewClicked'");
        tvMeatProbeTempBufferCutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_meat_probe_temp_buffer_add, "method 'onViewClicked'");
        tvMeatProbeTempBufferAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_grill_set_temperature_reached, "method 'onViewClicked'");
        llGrillSetTemperatureReachedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is read into a local and the field is cleared before anything else. A second
        // unbind then throws IllegalStateException before it reaches the listener fields, which
        // are already null.
        SettingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mSwitchGrillSetTemperatureReached = null;
        target.mTvGrillTempBuffer = null;
        target.mTvMeatProbeTempBuffer = null;
        target.mSwitchProbeEtTemperatureReached = null;
        target.mSwitchGrillTemperatureDeclining = null;
        target.mSwitchReconnectAfterDisconnection = null;
        target.mTvGrillName = null;
        target.mTvBleName = null;
        target.mIvClose2 = null;
        target.mLlSetting = null;

        // Removing each listener drops the anonymous listener's reference to the activity, so the
        // views no longer keep it reachable.
        ivClose2View.setOnClickListener(null);
        ivClose2View = null;
        llBluetoothView.setOnClickListener(null);
        llBluetoothView = null;
        llGrillNameView.setOnClickListener(null);
        llGrillNameView = null;
        tvGrillTempBufferCutView.setOnClickListener(null);
        tvGrillTempBufferCutView = null;
        tvGrillTempBufferAddView.setOnClickListener(null);
        tvGrillTempBufferAddView = null;
        tvMeatProbeTempBufferCutView.setOnClickListener(null);
        tvMeatProbeTempBufferCutView = null;
        tvMeatProbeTempBufferAddView.setOnClickListener(null);
        tvMeatProbeTempBufferAddView = null;
        llGrillSetTemperatureReachedView.setOnClickListener(null);
        llGrillSetTemperatureReachedView = null;

        // Base-class bindings are released last, after this class's own fields and listeners.
        super.unbind();
    }
}
