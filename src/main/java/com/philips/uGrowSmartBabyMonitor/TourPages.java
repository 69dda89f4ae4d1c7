/*
 * One abstract page fragment and five subclasses that differ only in their two image ids. Each
 * page asks the host activity, as a TourListener, for the cached drawable of the chosen id.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The tour's five pages after the intro. Each shows its picture from the tour's cache: the
 * landscape one on a tablet held in landscape, as the tour loads them.
 */
public final class TourPages {
    public abstract static class PageFragment extends Fragment {
        private final int portraitImage;
        private final int landscapeImage;

        /**
         * The constructor is package-private, so only the subclasses here supply ids; each
         * subclass has the public no-argument constructor that Android needs to recreate a
         * fragment.
         */
        PageFragment(int portraitImage, int landscapeImage) {
            this.portraitImage = portraitImage;
            this.landscapeImage = landscapeImage;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView image = (ImageView) inflater.inflate(R.layout.tour_page, container, false);
            // A phone in landscape still gets the portrait image; only a tablet in landscape takes
            // the landscape one.
            boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                    && DeviceUtils.isTablet(getActivity());
            // This throws ClassCastException if the host activity is not a TourListener. The
            // drawable comes from its cache by resource id rather than being decoded here.
            image.setImageDrawable(((TourListener) getActivity()).getCachedDrawable(landscape ? landscapeImage : portraitImage));
            return image;
        }
    }

    public static class FirstPageFragment extends PageFragment {
        public FirstPageFragment() {
            super(R.drawable.ppt_img_safeconnect, R.drawable.ppt_img_safeconnect_land);
        }
    }

    public static class SecondPageFragment extends PageFragment {
        public SecondPageFragment() {
            super(R.drawable.ppt_img_sleep, R.drawable.ppt_img_sleep_land);
        }
    }

    public static class ThirdPageFragment extends PageFragment {
        public ThirdPageFragment() {
            super(R.drawable.ppt_img_smartmonitor, R.drawable.ppt_img_smartmonitor_land);
        }
    }

    public static class FourthPageFragment extends PageFragment {
        public FourthPageFragment() {
            super(R.drawable.ppt_img_watch, R.drawable.ppt_img_watch_land);
        }
    }

    public static class FifthPageFragment extends PageFragment {
        public FifthPageFragment() {
            super(R.drawable.ppt_img_capture, R.drawable.ppt_img_capture_land);
        }
    }
}
