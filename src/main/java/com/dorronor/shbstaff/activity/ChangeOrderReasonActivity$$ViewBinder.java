/*
 * Connects the views of the ChangeOrderReasonActivity layout to the activity's fields, routes
 * their clicks and text edits to its handler methods, and can later undo all of it. bind looks up
 * each required view in the source through the Finder, casts it into the matching target field and
 * attaches listeners. Every view that gets a listener is also recorded in an InnerUnbinder, which
 * shares the target with bind. Calling unbind once nulls every bound field and detaches the
 * recorded listeners. A second call throws instead of touching a target that is already cleared.
 */
package com.dorronor.shbstaff.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.yida.waimaistaff.R;

/**
 * The generic bound lets a subclass of the activity reuse these bindings, because every field and
 * method used here is declared on ChangeOrderReasonActivity.
 */
public class ChangeOrderReasonActivity$$ViewBinder<T extends ChangeOrderReasonActivity>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);

        // The quoted description names the field and is used only in the error message raised when
        // the id is missing from the layout or the view cannot be cast.
        target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.title_name, "field 'tvTitle'"), R.id.title_name, "field 'tvTitle'");
        target.tvSubtitle = finder.castView(finder.findRequiredView(source, com.dorronor.shbstaff.R.id.title_right, "field 'tvSubtitle'"), com.dorronor.shbstaff.R.id.title_right, "field 'tvSubtitle'");
        // One local View is reused for every view that needs both a field and a listener, so each
        // block must finish with the current view before the next lookup overwrites it.
        View view;
        // Each reason row fills its field and also gets a click listener. The row view is saved in
        // the unbinder so unbind can clear that listener later.
        view = finder.findRequiredView(source, com.dorronor.shbstaff.R.id.rl_reason_1, "field 'rlReason1', method 'onClick', and method 'onRbClick'");
        target.rlReason1 = finder.castView(view, com.dorronor.shbstaff.R.id.rl_reason_1, "field 'rlReason1'");
        unbinder.rlReason1View = view;
        // The debouncing listener lets only the first of several rapid taps through. On a tap,
        // onClick runs before onRbClick, and onClick has no case for the row ids, so only
        // onRbClick changes the selection.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
                target.onRbClick(p0);
            }
        });
        view = finder.findRequiredView(source, com.dorronor.shbstaff.R.id.rl_reason_2, "field 'rlReason2', method 'onClick', and method 'onRbClick'");
        target.rlReason2 = finder.castView(view, com.dorronor.shbstaff.R.id.rl_reason_2, "field 'rlReason2'");
        unbinder.rlReason2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
                target.onRbClick(p0);
            }
        });
        view = finder.findRequiredView(source, com.dorronor.shbstaff.R.id.rl_reason_3, "field 'rlReason3', method 'onClick', and method 'onRbClick'");
        target.rlReason3 = finder.castView(view, com.dorronor.shbstaff.R.id.rl_reason_3, "field 'rlReason3'");
        unbinder.rlReason3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
                target.onRbClick(p0);
            }
        });
        view = finder.findRequiredView(source, com.dorronor.shbstaff.R.id.rl_reason_4, "field 'rlReason4', method 'onClick', and method 'onRbClick'");
        target.rlReason4 = finder.castView(view, com.dorronor.shbstaff.R.id.rl_reason_4, "field 'rlReason4'");
        unbinder.rlReason4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
                target.onRbClick(p0);
            }
        });
        view = finder.findRequiredView(source, com.dorronor.shbstaff.R.id.rl_reason_5, "field 'rlReason5', method 'onClick', and method 'onRbClick'");
        target.rlReason5 = finder.castView(view, com.dorronor.shbstaff.R.id.rl_reason_5, "field 'rlReason5'");
        unbinder.rlReason5View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
                target.onRbClick(p0);
            }
        });
        view = finder.findRequiredView(source, com.dorronor.shbstaff.R.id.rl_reason_6, "field 'rlReason6', method 'onClick', and method 'onRbClick'");
        target.rlReason6 = finder.castView(view, com.dorronor.shbstaff.R.id.rl_reason_6, "field 'rlReason6'");
        unbinder.rlReason6View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
                target.onRbClick(p0);
            }
        });
        // The text and radio views of the six rows are bound as fields only. They get no listener,
        // so the unbinder keeps no reference to them.
        target.tvReason1 = finder.castView(finder.findRequiredView(source, com.dorronor.shbstaff.R.id.tv_reason_1, "field 'tvReason1'"), com.dorronor.shbstaff.R.id.tv_reason_1, "field 'tvReason1'");
        target.tvReason2 = finder.castView(finder.findRequiredView(source, com.dorronor.shbstaff.R.id.tv_reason_2, "field 'tvReason2'"), com.dorronor.shbstaff.R.id.tv_reason_2, "field 'tvReason2'");
        target.tvReason3 = finder.castView(finder.findRequiredView(source, com.dorronor.shbstaff.R.id.tv_reason_3, "field 'tvReason3'"), com.dorronor.shbstaff.R.id.tv_reason_3, "field 'tvReason3'");
        target.tvReason4 = finder.castView(finder.findRequiredView(source, com.dorronor.shbstaff.R.id.tv_reason_4, "field 'tvReason4'"), com.dorronor.shbstaff.R.id.tv_reason_4, "field 'tvReason4'");
        target.tvReason5 = finder.castView(finder.findRequiredView(source, com.dorronor.shbstaff.R.id.tv_reason_5, "field 'tvReason5'"), com.dorronor.shbstaff.R.id.tv_reason_5, "field 'tvReason5'");
        target.tvReason6 = finder.castView(finder.findRequiredView(source, com.dorronor.shbstaff.R.id.tv_reason_6, "field 'tvReason6'"), com.dorronor.shbstaff.R.id.tv_reason_6, "field 'tvReason6'");
        target.rbReason1 = finder.castView(finder.findRequiredView(source, com.dorronor.shbstaff.R.id.rb_reason_1, "field 'rbReason1'"), com.dorronor.shbstaff.R.id.rb_reason_1, "field 'rbReason1'");
        target.rbReason2 = finder.castView(finder.findRequiredView(source, com.dorronor.shbstaff.R.id.rb_reason_2, "field 'rbReason2'"), com.dorronor.shbstaff.R.id.rb_reason_2, "field 'rbReason2'");
        target.rbReason3 = finder.castView(finder.findRequiredView(source, com.dorronor.shbstaff.R.id.rb_reason_3, "field 'rbReason3'"), com.dorronor.shbstaff.R.id.rb_reason_3, "field 'rbReason3'");
        target.rbReason4 = finder.castView(finder.findRequiredView(source, com.dorronor.shbstaff.R.id.rb_reason_4, "field 'rbReason4'"), com.dorronor.shbstaff.R.id.rb_reason_4, "field 'rbReason4'");
        target.rbReason5 = finder.castView(finder.findRequiredView(source, com.dorronor.shbstaff.R.id.rb_reason_5, "field 'rbReason5'"), com.dorronor.shbstaff.R.id.rb_reason_5, "field 'rbReason5'");
        target.rbReason6 = finder.castView(finder.findRequiredView(source, com.dorronor.shbstaff.R.id.rb_reason_6, "field 'rbReason6'"), com.dorronor.shbstaff.R.id.rb_reason_6, "field 'rbReason6'");
        target.clReason = finder.castView(finder.findRequiredView(source, com.dorronor.shbstaff.R.id.cl_reason, "field 'clReason'"), com.dorronor.shbstaff.R.id.cl_reason, "field 'clReason'");
        // The edit box view and its text watcher are kept so unbind can remove the watcher. Only
        // afterTextChanged is forwarded; the other two callbacks do nothing.
        view = finder.findRequiredView(source, com.dorronor.shbstaff.R.id.et_custom_reason, "field 'etCustomReason' and method 'afterTextChanged'");
        target.etCustomReason = finder.castView(view, com.dorronor.shbstaff.R.id.et_custom_reason, "field 'etCustomReason'");
        unbinder.etCustomReasonView = view;
        // The watcher is kept in a named local rather than passed inline, because unbind must pass
        // this same instance to removeTextChangedListener for it to be removed.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void afterTextChanged(Editable p0) {
                target.afterTextChanged(p0);
            }
        };
        ((TextView) view).addTextChangedListener(textWatcher);
        unbinder.etCustomReasonViewTextWatcher = textWatcher;
        target.tvCount = finder.castView(finder.findRequiredView(source, com.dorronor.shbstaff.R.id.tv_count, "field 'tvCount'"), com.dorronor.shbstaff.R.id.tv_count, "field 'tvCount'");
        target.tvTimes = finder.castView(finder.findRequiredView(source, com.dorronor.shbstaff.R.id.tv_times, "field 'tvTimes'"), com.dorronor.shbstaff.R.id.tv_times, "field 'tvTimes'");
        // The back and confirm views get listeners but no field on the target, so they are
        // reachable only through the unbinder.
        view = finder.findRequiredView(source, R.id.title_back, "method 'onClick'");
        unbinder.titleBackView = view;
        // Only onClick is called here, and its switch picks the branch from the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, com.dorronor.shbstaff.R.id.bt_confirm, "method 'onClick'");
        unbinder.btConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The caller must keep this unbinder to release the bindings. Its target reference stays
        // set until unbind is called.
        return unbinder;
    }

    /**
     * A subclass binder can override this hook to return its own InnerUnbinder subtype. That
     * subtype still receives every view and the watcher, because bind fills them in after it is
     * created.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    /**
     * Holds the target plus the views whose listeners must be detached. Its package-private fields
     * are written by bind, not by the constructor.
     */
    protected static class InnerUnbinder<T extends ChangeOrderReasonActivity> implements Unbinder {
        private T target;

        View rlReason1View;
        View rlReason2View;
        View rlReason3View;
        View rlReason4View;
        View rlReason5View;
        View rlReason6View;
        View etCustomReasonView;
        TextWatcher etCustomReasonViewTextWatcher;
        View titleBackView;
        View btConfirmView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target doubles as the bound flag: non-null means the bindings are live and null
            // means they are cleared, so a second unbind throws IllegalStateException.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            // An override of the protected unbind runs here, while target is still set, and target
            // is nulled only after it returns.
            unbind(target);
            target = null;
        }

        /**
         * Listeners are removed through the views stored in this unbinder rather than through the
         * target's fields, because the back and confirm views have no field. Each row's listener
         * is cleared just before its field is nulled.
         */
        protected void unbind(final T target) {
            target.tvTitle = null;
            target.tvSubtitle = null;
            rlReason1View.setOnClickListener(null);
            target.rlReason1 = null;
            rlReason2View.setOnClickListener(null);
            target.rlReason2 = null;
            rlReason3View.setOnClickListener(null);
            target.rlReason3 = null;
            rlReason4View.setOnClickListener(null);
            target.rlReason4 = null;
            rlReason5View.setOnClickListener(null);
            target.rlReason5 = null;
            rlReason6View.setOnClickListener(null);
            target.rlReason6 = null;
            target.tvReason1 = null;
            target.tvReason2 = null;
            target.tvReason3 = null;
            target.tvReason4 = null;
            target.tvReason5 = null;
            target.tvReason6 = null;
            target.rbReason1 = null;
            target.rbReason2 = null;
            target.rbReason3 = null;
            target.rbReason4 = null;
            target.rbReason5 = null;
            target.rbReason6 = null;
            target.clReason = null;
            ((TextView) etCustomReasonView).removeTextChangedListener(etCustomReasonViewTextWatcher);
            target.etCustomReason = null;
            target.tvCount = null;
            target.tvTimes = null;
            // These two views have no target field, so only their listeners are cleared.
            titleBackView.setOnClickListener(null);
            btConfirmView.setOnClickListener(null);
        }
    }
}
