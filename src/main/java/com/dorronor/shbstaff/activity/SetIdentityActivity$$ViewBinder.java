/*
 * Butter Knife binder for SetIdentityActivity. bind looks up each required view in source and
 * casts it into the matching target field. For the three clickable views it also keeps the view in
 * the unbinder and attaches a listener that forwards to target.onClick. The returned InnerUnbinder
 * clears those listeners and nulls every bound field, and it can be used only once.
 */
package com.dorronor.shbstaff.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.yida.waimaistaff.R;

/**
 * Binds SetIdentityActivity's fields and sends clicks on back, the card image and submit to its
 * onClick. Ids come from both com.yida.waimaistaff.R and com.dorronor.shbstaff.R, and each must
 * resolve to a view in the bound layout.
 */
public class SetIdentityActivity$$ViewBinder<T extends SetIdentityActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded in it as soon as it is
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is not in the layout, and the description string goes
    // into the error message.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    unbinder.titleBackView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // handled, so rapid taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleName = finder.castView(finder.findRequiredView(source, R.id.title_name, "field 'titleName'"), R.id.title_name, "field 'titleName'");
    target.trueName = finder.castView(finder.findRequiredView(source, com.dorronor.shbstaff.R.id.true_name, "field 'trueName'"), com.dorronor.shbstaff.R.id.true_name, "field 'trueName'");
    target.userCard = finder.castView(finder.findRequiredView(source, com.dorronor.shbstaff.R.id.user_card, "field 'userCard'"), com.dorronor.shbstaff.R.id.user_card, "field 'userCard'");
    view = finder.findRequiredView(source, com.dorronor.shbstaff.R.id.add_card, "field 'addCard' and method 'onClick'");
    target.addCard = finder.castView(view, com.dorronor.shbstaff.R.id.add_card, "field 'addCard'");
    unbinder.addCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, com.dorronor.shbstaff.R.id.ok_btn, "field 'okBtn' and method 'onClick'");
    target.okBtn = finder.castView(view, com.dorronor.shbstaff.R.id.ok_btn, "field 'okBtn'");
    unbinder.okBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tip = finder.castView(finder.findRequiredView(source, com.dorronor.shbstaff.R.id.tip, "field 'tip'"), com.dorronor.shbstaff.R.id.tip, "field 'tip'");
    return unbinder;
  }

  /**
   * Subclasses can override this hook to supply their own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends SetIdentityActivity> implements Unbinder {
    private T target;

    /**
     * Only views that carry listeners are kept here, because unbind needs the views themselves to
     * detach those listeners.
     */
    View titleBackView;

    View addCardView;

    View okBtnView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a null target marks the bindings as cleared
      // and a second call throws.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(this.target);
      this.target = null;
    }

    /**
     * Listeners are detached before the fields are nulled, so the old activity is no longer
     * reachable from a view's click listener.
     */
    protected void unbind(T target) {
      titleBackView.setOnClickListener(null);
      target.titleBack = null;
      target.titleName = null;
      target.trueName = null;
      target.userCard = null;
      addCardView.setOnClickListener(null);
      target.addCard = null;
      okBtnView.setOnClickListener(null);
      target.okBtn = null;
      target.tip = null;
    }
  }
}
