/*
 * Butter Knife view binder for MainActivity. bind looks up each required view in source by id,
 * casts it to the field's type and assigns it on the target, then returns an unbinder that later
 * nulls the same fields. createUnbinder is the hook that supplies that unbinder, so a subclass
 * binder can extend the clearing while bind stays the same. bind must run after MainActivity has
 * set its content view, because every lookup is for a view that is already inflated.
 */
package com.dorronor.shbstaff.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorronor.shbstaff.R;

/**
 * Binds the 18 views of MainActivity. No click is wired here: MainActivity sets its listeners in
 * initView and initData.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is made before any lookup but returned only once every field is set; a missing
    // view throws first, and no unbinder reaches the caller.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws when the id is absent, so activity_main must hold every view bound
    // here.
    target.tvAssigned = finder.castView(finder.findRequiredView(source, R.id.tv_assigned, "field 'tvAssigned'"), R.id.tv_assigned, "field 'tvAssigned'");
    // castView checks the found view against the field's declared type; the quoted field name is
    // used only in the error message when the lookup or the cast fails.
    target.tvTransfer = finder.castView(finder.findRequiredView(source, R.id.tv_transfer, "field 'tvTransfer'"), R.id.tv_transfer, "field 'tvTransfer'");
    target.mainToolbar = finder.castView(finder.findRequiredView(source, R.id.main_toolbar, "field 'mainToolbar'"), R.id.main_toolbar, "field 'mainToolbar'");
    target.mainDrawerlayout = finder.castView(finder.findRequiredView(source, R.id.main_drawerlayout, "field 'mainDrawerlayout'"), R.id.main_drawerlayout, "field 'mainDrawerlayout'");
    target.mainViewpager = finder.castView(finder.findRequiredView(source, R.id.main_viewpager, "field 'mainViewpager'"), R.id.main_viewpager, "field 'mainViewpager'");
    target.managerList = finder.castView(finder.findRequiredView(source, R.id.manager_list, "field 'managerList'"), R.id.manager_list, "field 'managerList'");
    target.head = finder.castView(finder.findRequiredView(source, R.id.head, "field 'head'"), R.id.head, "field 'head'");
    target.userName = finder.castView(finder.findRequiredView(source, R.id.user_name, "field 'userName'"), R.id.user_name, "field 'userName'");
    target.userPhone = finder.castView(finder.findRequiredView(source, R.id.user_phone, "field 'userPhone'"), R.id.user_phone, "field 'userPhone'");
    target.tv_type = finder.castView(finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'"), R.id.tv_type, "field 'tv_type'");
    // Field and id names differ here: goVerify takes the view whose id is is_verify.
    target.goVerify = finder.castView(finder.findRequiredView(source, R.id.is_verify, "field 'goVerify'"), R.id.is_verify, "field 'goVerify'");
    target.userLayout = finder.castView(finder.findRequiredView(source, R.id.user_layout, "field 'userLayout'"), R.id.user_layout, "field 'userLayout'");
    target.tvHistoryOrder = finder.castView(finder.findRequiredView(source, R.id.tv_history_order, "field 'tvHistoryOrder'"), R.id.tv_history_order, "field 'tvHistoryOrder'");
    target.miIndicator = finder.castView(finder.findRequiredView(source, R.id.mi_indicator, "field 'miIndicator'"), R.id.mi_indicator, "field 'miIndicator'");
    target.noNet = finder.castView(finder.findRequiredView(source, R.id.no_net, "field 'noNet'"), R.id.no_net, "field 'noNet'");
    target.mReceivingBadge = finder.castView(finder.findRequiredView(source, R.id.mReceivingBadge, "field 'mReceivingBadge'"), R.id.mReceivingBadge, "field 'mReceivingBadge'");
    target.mPendingBadge = finder.castView(finder.findRequiredView(source, R.id.mPendingBadge, "field 'mPendingBadge'"), R.id.mPendingBadge, "field 'mPendingBadge'");
    target.mCompleteBadge = finder.castView(finder.findRequiredView(source, R.id.mCompleteBadge, "field 'mCompleteBadge'"), R.id.mCompleteBadge, "field 'mCompleteBadge'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target only until unbind, after which the unbinder no longer refers to the activity.
   */
  protected static class InnerUnbinder<T extends MainActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding is one-shot; a second call throws.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(this.target);
      // Nulled last, so if unbind(T) throws, the unbinder can still be called again.
      this.target = null;
    }

    /**
     * Protected so a subclass unbinder can clear more fields; it resets the same eighteen fields
     * bind assigned, and any MainActivity code that reads them afterwards gets null.
     */
    protected void unbind(T target) {
      target.tvAssigned = null;
      target.tvTransfer = null;
      target.mainToolbar = null;
      target.mainDrawerlayout = null;
      target.mainViewpager = null;
      target.managerList = null;
      target.head = null;
      target.userName = null;
      target.userPhone = null;
      target.tv_type = null;
      target.goVerify = null;
      target.userLayout = null;
      target.tvHistoryOrder = null;
      target.miIndicator = null;
      target.noNet = null;
      target.mReceivingBadge = null;
      target.mPendingBadge = null;
      target.mCompleteBadge = null;
    }
  }
}
