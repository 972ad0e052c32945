/*
 * Binds the eleven view fields of SBBotSelectFragment to their layout ids and unbinds them again.
 * ButterKnife.inject in the fragment's onCreateView runs inject, which must finish before the
 * fragment's setup code touches these fields. reset clears the same fields.
 */
package us.soldatix.stepbot.Fragments.Character;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;

import us.soldatix.stepbot.R;

public class SBBotSelectFragment$$ViewInjector<T extends SBBotSelectFragment> implements ButterKnife.Injector<T> {
  /**
   * For each field, findRequiredView looks up the id in the source view, and castView converts the
   * view to the field's declared type. The quoted string names the field in the error raised when
   * the id is absent.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sb_selected_bot, "field 'selectedBot'");
    target.selectedBot = finder.castView(view, R.id.sb_selected_bot, "field 'selectedBot'");
    view = finder.findRequiredView(source, R.id.sb_selected_bot_name_banner, "field 'nameBanner'");
    target.nameBanner = finder.castView(view, R.id.sb_selected_bot_name_banner, "field 'nameBanner'");
    view = finder.findRequiredView(source, R.id.sb_sta_star_1, "field 'staminaStar1'");
    target.staminaStar1 = finder.castView(view, R.id.sb_sta_star_1, "field 'staminaStar1'");
    view = finder.findRequiredView(source, R.id.sb_sta_star_2, "field 'staminaStar2'");
    target.staminaStar2 = finder.castView(view, R.id.sb_sta_star_2, "field 'staminaStar2'");
    view = finder.findRequiredView(source, R.id.sb_sta_star_3, "field 'staminaStar3'");
    target.staminaStar3 = finder.castView(view, R.id.sb_sta_star_3, "field 'staminaStar3'");
    view = finder.findRequiredView(source, R.id.sb_spd_star_1, "field 'speedStar1'");
    target.speedStar1 = finder.castView(view, R.id.sb_spd_star_1, "field 'speedStar1'");
    view = finder.findRequiredView(source, R.id.sb_spd_star_2, "field 'speedStar2'");
    target.speedStar2 = finder.castView(view, R.id.sb_spd_star_2, "field 'speedStar2'");
    view = finder.findRequiredView(source, R.id.sb_spd_star_3, "field 'speedStar3'");
    target.speedStar3 = finder.castView(view, R.id.sb_spd_star_3, "field 'speedStar3'");
    view = finder.findRequiredView(source, R.id.sb_skill_star_1, "field 'skillStar1'");
    target.skillStar1 = finder.castView(view, R.id.sb_skill_star_1, "field 'skillStar1'");
    view = finder.findRequiredView(source, R.id.sb_skill_star_2, "field 'skillStar2'");
    target.skillStar2 = finder.castView(view, R.id.sb_skill_star_2, "field 'skillStar2'");
    view = finder.findRequiredView(source, R.id.sb_skill_star_3, "field 'skillStar3'");
    target.skillStar3 = finder.castView(view, R.id.sb_skill_star_3, "field 'skillStar3'");
  }

  /**
   * Nulls the same eleven fields that inject assigns, so the fragment stops holding references to
   * the inflated views. Any code that touches these fields after a reset hits null.
   */
  @Override public void reset(T target) {
    target.selectedBot = null;
    target.nameBanner = null;
    target.staminaStar1 = null;
    target.staminaStar2 = null;
    target.staminaStar3 = null;
    target.speedStar1 = null;
    target.speedStar2 = null;
    target.speedStar3 = null;
    target.skillStar1 = null;
    target.skillStar2 = null;
    target.skillStar3 = null;
  }
}
