/*
 * Connects SettingActivity's view fields and click handling to its inflated layout, and later
 * undoes that connection. bind looks up each required view in the source by id, casts it to the
 * field's type and stores it on the target. For each clickable view it also records the view in an
 * InnerUnbinder and installs a debouncing listener that forwards to target.onClick. The returned
 * unbinder's unbind removes those listeners and nulls the target's fields, and a second call
 * throws.
 */
package com.dorronor.shbstaff.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.yida.waimaistaff.R;

/**
 * The type parameter lets a subclass of SettingActivity be bound with the same assignments, and
 * the activity's package-visible fields are what let this class write them directly.
 */
public class SettingActivity$$ViewBinder<T extends com.dorronor.shbstaff.activity.SettingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Created before any lookup so each clickable view can be recorded on it as soon as it is
    // found; createUnbinder is the hook through which a subclass can supply its own unbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // Reused for every view that also gets a listener, so each block must store it in the unbinder
    // before the next lookup overwrites it.
    View view;
    // title_back and title_name use the imported R class, while the rest are qualified with
    // com.dorronor.shbstaff.R. Each id has to match a view in activity_setting.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    // findRequiredView throws if the id is absent, and castView throws if the view is not of the
    // field's type; the description strings name the field or method in that error, so a
    // mismatched layout fails here instead of leaving a null field.
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    // Kept so unbind can remove the listener even though it nulls the matching field on the
    // target.
    unbinder.titleBackView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession; every handler
    // here forwards to the same target.onClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // titleName, settingSeekbar, volumeNum, version and workStatus are fields only: no listener
    // and no unbinder slot, so unbind just nulls them.
    target.titleName = finder.castView(finder.findRequiredView(source, R.id.title_name, "field 'titleName'"), R.id.title_name, "field 'titleName'");
    view = finder.findRequiredView(source, com.dorronor.shbstaff.R.id.remind, "field 'remind' and method 'onClick'");
    target.remind = finder.castView(view, com.dorronor.shbstaff.R.id.remind, "field 'remind'");
    unbinder.remindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, com.dorronor.shbstaff.R.id.vibrator, "field 'vibrator' and method 'onClick'");
    target.vibrator = finder.castView(view, com.dorronor.shbstaff.R.id.vibrator, "field 'vibrator'");
    unbinder.vibratorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, com.dorronor.shbstaff.R.id.warning_layout, "field 'warningLayout' and method 'onClick'");
    target.warningLayout = finder.castView(view, com.dorronor.shbstaff.R.id.warning_layout, "field 'warningLayout'");
    unbinder.warningLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, com.dorronor.shbstaff.R.id.check_update, "field 'checkUpdate' and method 'onClick'");
    target.checkUpdate = finder.castView(view, com.dorronor.shbstaff.R.id.check_update, "field 'checkUpdate'");
    unbinder.checkUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, com.dorronor.shbstaff.R.id.exit_login, "field 'exitLogin' and method 'onClick'");
    target.exitLogin = finder.castView(view, com.dorronor.shbstaff.R.id.exit_login, "field 'exitLogin'");
    unbinder.exitLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // No listener is set on the seek bar here; SettingActivity.initData attaches its own change
    // listener.
    target.settingSeekbar = finder.castView(finder.findRequiredView(source, com.dorronor.shbstaff.R.id.setting_seekbar, "field 'settingSeekbar'"), com.dorronor.shbstaff.R.id.setting_seekbar, "field 'settingSeekbar'");
    target.volumeNum = finder.castView(finder.findRequiredView(source, com.dorronor.shbstaff.R.id.volume_num, "field 'volumeNum'"), com.dorronor.shbstaff.R.id.volume_num, "field 'volumeNum'");
    target.version = finder.castView(finder.findRequiredView(source, com.dorronor.shbstaff.R.id.version, "field 'version'"), com.dorronor.shbstaff.R.id.version, "field 'version'");
    target.workStatus = finder.castView(finder.findRequiredView(source, com.dorronor.shbstaff.R.id.work_status, "field 'workStatus'"), com.dorronor.shbstaff.R.id.work_status, "field 'workStatus'");
    view = finder.findRequiredView(source, com.dorronor.shbstaff.R.id.speech, "field 'speech' and method 'onClick'");
    target.speech = finder.castView(view, com.dorronor.shbstaff.R.id.speech, "field 'speech'");
    unbinder.speechView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, com.dorronor.shbstaff.R.id.what_speech, "field 'whatSpeech' and method 'onClick'");
    target.whatSpeech = finder.castView(view, com.dorronor.shbstaff.R.id.what_speech, "field 'whatSpeech'");
    unbinder.whatSpeechView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, com.dorronor.shbstaff.R.id.r_protocol, "field 'rProtocol' and method 'onClick'");
    target.rProtocol = finder.castView(view, com.dorronor.shbstaff.R.id.r_protocol, "field 'rProtocol'");
    unbinder.rProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, com.dorronor.shbstaff.R.id.r_yinsi, "field 'rYinsi' and method 'onClick'");
    target.rYinsi = finder.castView(view, com.dorronor.shbstaff.R.id.r_yinsi, "field 'rYinsi'");
    unbinder.rYinsiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // rl_remove and rl_service get a click listener but have no field on the target, so the
    // description names only the method and unbind only clears their listeners.
    view = finder.findRequiredView(source, com.dorronor.shbstaff.R.id.rl_remove, "method 'onClick'");
    unbinder.rlRemoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, com.dorronor.shbstaff.R.id.rl_service, "method 'onClick'");
    unbinder.rlServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The caller keeps this unbinder; it is the only holder of the recorded views.
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target plus each view that received a click listener, so the listeners can still be
   * removed after the target's fields are nulled.
   */
  protected static class InnerUnbinder<T extends com.dorronor.shbstaff.activity.SettingActivity> implements Unbinder {
    /**
     * Non-null until the first unbind; null marks the bindings as cleared.
     */
    private T target;

    View titleBackView;

    View remindView;

    View vibratorView;

    View warningLayoutView;

    View checkUpdateView;

    View exitLoginView;

    View speechView;

    View whatSpeechView;

    View rProtocolView;

    View rYinsiView;

    View rlRemoveView;

    View rlServiceView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A repeated call is detected by the dropped target reference, and rejecting it avoids
      // running the cleanup against a null target.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      // The work is in the protected overload so a subclass can extend the cleanup while this
      // final method keeps the once-only rule.
      unbind(this.target);
      this.target = null;
    }

    /**
     * Follows the order used in bind: each listener is removed before its field is nulled, and the
     * two listener-only views come last.
     */
    protected void unbind(T target) {
      titleBackView.setOnClickListener(null);
      target.titleBack = null;
      target.titleName = null;
      remindView.setOnClickListener(null);
      target.remind = null;
      vibratorView.setOnClickListener(null);
      target.vibrator = null;
      warningLayoutView.setOnClickListener(null);
      target.warningLayout = null;
      checkUpdateView.setOnClickListener(null);
      target.checkUpdate = null;
      exitLoginView.setOnClickListener(null);
      target.exitLogin = null;
      target.settingSeekbar = null;
      target.volumeNum = null;
      target.version = null;
      target.workStatus = null;
      speechView.setOnClickListener(null);
      target.speech = null;
      whatSpeechView.setOnClickListener(null);
      target.whatSpeech = null;
      rProtocolView.setOnClickListener(null);
      target.rProtocol = null;
      rYinsiView.setOnClickListener(null);
      target.rYinsi = null;
      rlRemoveView.setOnClickListener(null);
      rlServiceView.setOnClickListener(null);
    }
  }
}
