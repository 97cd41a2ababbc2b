/*
 * Guide screen of four pages: three image pages followed by a page that runs a loading animation.
 * When the pager reports scrolling with the fourth page as its leftmost page, the screen opens
 * MainControlActivity and finishes itself. The back key is consumed throughout, so the screen is
 * left by paging to the end rather than going back.
 */
package com.mirorio.konka.freezer.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gizwits.energy.android.lib.base.BaseActivity;
import com.gizwits.opensource.appkit.R;
import com.mirorio.konka.main.activity.MainControlActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_freezer_guide)
public class FreezerGuideActivity extends BaseActivity {

    @ViewInject(R.id.vp_guide)
    private ViewPager vp_guide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vp_guide.setAdapter(new GuideAdapter());
        vp_guide.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the index of the leftmost page in view, so while moving from the
                // third page toward the fourth it is still 2. It becomes 3 only once the fourth
                // page has reached the left edge.
                if (position == 3) {
                    startActivity(MainControlActivity.class);
                    finish();
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private class GuideAdapter extends PagerAdapter {
        private List<View> guideList = new ArrayList<>(3);

        @Override
        public int getCount() {
            // Four pages: three guide images and a final loading page whose arrival triggers the
            // hand-off.
            return 4;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity check
            // matches each key to its view.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            // getCount limits position to 0 through 3, so each call takes one of these cases.
            switch (position) {
                case 0:
                    view = LayoutInflater.from(container.getContext()).inflate(R.layout.pager_adapter_guide_item, null);
                    ((ImageView) view.findViewById(R.id.iv_guide)).setImageResource(R.mipmap.guide_1);
                    container.addView(view);
                    break;
                case 1:
                    view = LayoutInflater.from(container.getContext()).inflate(R.layout.pager_adapter_guide_item, null);
                    ((ImageView) view.findViewById(R.id.iv_guide)).setImageResource(R.mipmap.guide_2);
                    container.addView(view);
                    break;
                case 2:
                    view = LayoutInflater.from(container.getContext()).inflate(R.layout.pager_adapter_guide_item, null);
                    ((ImageView) view.findViewById(R.id.iv_guide)).setImageResource(R.mipmap.guide_3);
                    container.addView(view);
                    break;
                case 3:
                    // The last page reuses the loading dialog layout, and its frame animation
                    // starts as soon as the page is built.
                    view = LayoutInflater.from(container.getContext()).inflate(R.layout.dialog_loading, null);
                    // The cast needs the image's background in dialog_loading to be an
                    // AnimationDrawable.
                    AnimationDrawable animationDrawable = (AnimationDrawable) ((ImageView) view.findViewById(R.id.iv_loading)).getBackground();
                    animationDrawable.start();
                    container.addView(view);
                    break;
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the view added in instantiateItem, so removing it drops that page from
            // the pager.
            container.removeView((View) object);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed so it cannot leave the guide early; every other key goes to the
        // default handling.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
