/*
 * Binds the update-mobile screen's seven views into the activity's fields and sends taps on the
 * back, verification and register views to the activity's onClick. Every lookup is required, so
 * bind must follow setting the layout. The unbinder keeps those three clickable views and, on its
 * single allowed unbind, removes their listeners and nulls all seven fields.
 */
package com.dorronor.shbstaff.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.yida.waimaistaff.R;

public class UpdateMobileActivity$$ViewBinder<T extends UpdateMobileActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder exists before any listener is set, so each clickable view can be stored on it
    // right after binding.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws an exception that quotes this description when the layout lacks the
    // id, and castView throws with the field description when the view type differs from the
    // field.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    unbinder.view2131297213 = view;
    // The debouncing listener passes one click at a time, so a double tap on back or register
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_name, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.title_name, "field 'titleName'");
    // currentMobile, updateUserPhone and updateUserCode take no clicks, so they are assigned but
    // not kept on the unbinder.
    view = finder.findRequiredView(source, com.dorronor.shbstaff.R.id.current_mobile, "field 'currentMobile'");
    target.currentMobile = finder.castView(view, com.dorronor.shbstaff.R.id.current_mobile, "field 'currentMobile'");
    view = finder.findRequiredView(source, com.dorronor.shbstaff.R.id.update_user_phone, "field 'updateUserPhone'");
    target.updateUserPhone = finder.castView(view, com.dorronor.shbstaff.R.id.update_user_phone, "field 'updateUserPhone'");
    view = finder.findRequiredView(source, com.dorronor.shbstaff.R.id.verification, "field 'verification' and method 'onClick'");
    target.verification = finder.castView(view, com.dorronor.shbstaff.R.id.verification, "field 'verification'");
    // The verification view is kept so its listener can be removed later, in the same way as back
    // and register.
    unbinder.view2131297434 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, com.dorronor.shbstaff.R.id.update_user_code, "field 'updateUserCode'");
    target.updateUserCode = finder.castView(view, com.dorronor.shbstaff.R.id.update_user_code, "field 'updateUserCode'");
    view = finder.findRequiredView(source, com.dorronor.shbstaff.R.id.register_btn, "field 'registerBtn' and method 'onClick'");
    target.registerBtn = finder.castView(view, com.dorronor.shbstaff.R.id.register_btn, "field 'registerBtn'");
    unbinder.view2131297021 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends UpdateMobileActivity> implements Unbinder {
    private T target;

    View view2131297213;

    View view2131297434;

    View view2131297021;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The first unbind nulls target, so calling unbind again throws rather than clearing fields
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Removing each stored listener drops its reference to the activity, and only then are the
      // fields nulled.
      view2131297213.setOnClickListener(null);
      target.titleBack = null;
      target.titleName = null;
      target.currentMobile = null;
      target.updateUserPhone = null;
      view2131297434.setOnClickListener(null);
      target.verification = null;
      target.updateUserCode = null;
      view2131297021.setOnClickListener(null);
      target.registerBtn = null;
    }
  }
}
