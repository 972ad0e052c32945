/*
 * Binds the sign-in fragment's four view fields to views in its inflated layout, and later clears
 * them. The fragment calls ButterKnife.inject after inflating and ButterKnife.reset in
 * onDestroyView.
 */
package us.soldatix.stepbot.Fragments.Tutorial;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import us.soldatix.stepbot.R;

public class SBTutorialSigninFragment$$ViewInjector<T extends SBTutorialSigninFragment> implements ButterKnife.Injector<T> {
    /**
     * Each field is looked up by id with findRequiredView, which fails with the quoted field name
     * when the view is missing. The view is then cast to the field's declared type: two layout
     * containers and two text views.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.sb_tutorial_signin_next_button_container, "field 'nextStepButton'");
        target.nextStepButton = finder.castView(view, R.id.sb_tutorial_signin_next_button_container, "field 'nextStepButton'");
        view = finder.findRequiredView(source, R.id.sb_tutorial_signin_back_button_container, "field 'previousStepButton'");
        target.previousStepButton = finder.castView(view, R.id.sb_tutorial_signin_back_button_container, "field 'previousStepButton'");
        view = finder.findRequiredView(source, R.id.sb_tutorial_signin_next_text, "field 'nextStepText'");
        target.nextStepText = finder.castView(view, R.id.sb_tutorial_signin_next_text, "field 'nextStepText'");
        view = finder.findRequiredView(source, R.id.sb_tutorial_signin_back_text, "field 'backStepText'");
        target.backStepText = finder.castView(view, R.id.sb_tutorial_signin_back_text, "field 'backStepText'");
    }

    /**
     * Drops all four view references so the fragment does not hold on to a destroyed view
     * hierarchy.
     */
    @Override public void reset(T target) {
        target.nextStepButton = null;
        target.previousStepButton = null;
        target.nextStepText = null;
        target.backStepText = null;
    }
}
