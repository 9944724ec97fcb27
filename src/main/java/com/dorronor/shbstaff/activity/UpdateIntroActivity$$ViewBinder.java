/*
 * Binds four views of the update-intro screen into the activity's fields and sends taps on the
 * back and confirm views to the activity's onClick. bind must run after the layout is set, because
 * every lookup is required. The returned unbinder keeps the two clickable views so it can later
 * detach their listeners and null all four fields, and it can do this only once.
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

public class UpdateIntroActivity$$ViewBinder<T extends UpdateIntroActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each clickable view can be recorded on it as soon as
    // its listener is attached.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws an exception that quotes this description if the layout lacks the
    // view, and castView fails the same way if the view's type does not match the field.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    unbinder.view2131297213 = view;
    // ButterKnife's debouncing listener lets only one click through at a time, so a quick double
    // tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // titleName and intro have no click handler, so they are only assigned and never stored on the
    // unbinder.
    view = finder.findRequiredView(source, R.id.title_name, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.title_name, "field 'titleName'");
    view = finder.findRequiredView(source, com.dorronor.shbstaff.R.id.intro, "field 'intro'");
    target.intro = finder.castView(view, com.dorronor.shbstaff.R.id.intro, "field 'intro'");
    view = finder.findRequiredView(source, com.dorronor.shbstaff.R.id.confirm_update, "field 'confirmUpdate' and method 'onClick'");
    target.confirmUpdate = finder.castView(view, com.dorronor.shbstaff.R.id.confirm_update, "field 'confirmUpdate'");
    unbinder.view2131296470 = view;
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

  protected static class InnerUnbinder<T extends UpdateIntroActivity> implements Unbinder {
    private T target;

    View view2131297213;

    View view2131296470;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call throws instead of touching views
      // that are already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Each listener is removed from the view saved at bind time, so the anonymous listener,
      // which holds the activity, is released.
      view2131297213.setOnClickListener(null);
      target.titleBack = null;
      target.titleName = null;
      target.intro = null;
      view2131296470.setOnClickListener(null);
      target.confirmUpdate = null;
    }
  }
}
