/*
 * Binds the character-select activity's view fields to views found in its content hierarchy, and
 * clears them again. inject looks up each id in source through the ButterKnife finder and stores
 * the view, cast to the field's type, in the target. reset sets the same fourteen fields back to
 * null, so the two methods must stay in step whenever a field is added or removed.
 */
package us.soldatix.stepbot.Activities.Character;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import us.soldatix.stepbot.R;

public class SBBotSelectSliderActivity$$ViewInjector<T extends SBBotSelectSliderActivity> implements ButterKnife.Injector<T> {
    /**
     * The lookups are independent of each other. findRequiredView fails with the quoted
     * description when an id is absent, and castView does the same when the view's type differs
     * from the field type. The first missing or mistyped view therefore ends injection, leaving
     * only the fields before it set.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The window's content root is stored without a cast because the field is a plain View;
        // the activity later uses it as the root for applying its typeface.
        view = finder.findRequiredView(source, android.R.id.content, "field 'sb_bot_select_view'");
        target.sb_bot_select_view = view;
        view = finder.findRequiredView(source, R.id.left_side_button, "field 'left_side_button'");
        target.left_side_button = finder.castView(view, R.id.left_side_button, "field 'left_side_button'");
        view = finder.findRequiredView(source, R.id.right_side_button, "field 'right_side_button'");
        target.right_side_button = finder.castView(view, R.id.right_side_button, "field 'right_side_button'");
        view = finder.findRequiredView(source, R.id.sb_bot_select_city_image, "field 'cityImage'");
        target.cityImage = finder.castView(view, R.id.sb_bot_select_city_image, "field 'cityImage'");
        view = finder.findRequiredView(source, R.id.sb_bot_select_cloud_image_1, "field 'cloudImage1'");
        target.cloudImage1 = finder.castView(view, R.id.sb_bot_select_cloud_image_1, "field 'cloudImage1'");
        view = finder.findRequiredView(source, R.id.sb_bot_select_cloud_image_2, "field 'cloudImage2'");
        target.cloudImage2 = finder.castView(view, R.id.sb_bot_select_cloud_image_2, "field 'cloudImage2'");
        view = finder.findRequiredView(source, R.id.sb_bot_select_cloud_image_3, "field 'cloudImage3'");
        target.cloudImage3 = finder.castView(view, R.id.sb_bot_select_cloud_image_3, "field 'cloudImage3'");
        view = finder.findRequiredView(source, R.id.left_side_cursor, "field 'leftArrow'");
        target.leftArrow = finder.castView(view, R.id.left_side_cursor, "field 'leftArrow'");
        view = finder.findRequiredView(source, R.id.right_side_cursor, "field 'rightArrow'");
        target.rightArrow = finder.castView(view, R.id.right_side_cursor, "field 'rightArrow'");
        view = finder.findRequiredView(source, R.id.sb_bot_select_road_image, "field 'roadImage'");
        target.roadImage = finder.castView(view, R.id.sb_bot_select_road_image, "field 'roadImage'");
        view = finder.findRequiredView(source, R.id.sb_select_a_character_banner, "field 'selectBannerImage'");
        target.selectBannerImage = finder.castView(view, R.id.sb_select_a_character_banner, "field 'selectBannerImage'");
        view = finder.findRequiredView(source, R.id.sb_bot_select_sky_image, "field 'skyImage'");
        target.skyImage = finder.castView(view, R.id.sb_bot_select_sky_image, "field 'skyImage'");
        view = finder.findRequiredView(source, R.id.sb_bot_select_slider_layout, "field 'mainContainer'");
        target.mainContainer = finder.castView(view, R.id.sb_bot_select_slider_layout, "field 'mainContainer'");
        // The layout must declare this id as a ViewPager, otherwise the cast fails here rather
        // than later when the adapter is set.
        view = finder.findRequiredView(source, R.id.sb_bot_select_slider_fragment, "field 'botPager'");
        target.botPager = finder.castView(view, R.id.sb_bot_select_slider_fragment, "field 'botPager'");
    }

    /**
     * Nulls every field that inject assigned. After this runs, any use of these fields on the
     * target meets null until inject runs again.
     */
    @Override public void reset(T target) {
        target.sb_bot_select_view = null;
        target.left_side_button = null;
        target.right_side_button = null;
        target.cityImage = null;
        target.cloudImage1 = null;
        target.cloudImage2 = null;
        target.cloudImage3 = null;
        target.leftArrow = null;
        target.rightArrow = null;
        target.roadImage = null;
        target.selectBannerImage = null;
        target.skyImage = null;
        target.mainContainer = null;
        target.botPager = null;
    }
}
