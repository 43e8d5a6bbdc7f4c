/*
 * Takes the getCompanyIndex reply, hands it to HomeFragment, and copies its company fields and
 * banner image into the fragment's header views. Images load through the shared ImageLoader.
 */
package dy.dz.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import dy.bean.CompanyIndexResp;

/**
 * Fills the home header from getCompanyIndex; a failed or refused reply leaves the views as they are.
 */
public class CompanyIndexHandler extends Handler {
    private final HomeFragment fragment;

    public CompanyIndexHandler(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // The reply goes through HomeFragment.setCompanyIndex before any check, so that call sees
        // null and failed replies too.
        CompanyIndexResp resp = HomeFragment.setCompanyIndex(fragment, (CompanyIndexResp) msg.obj);
        // success must be exactly 1; any other value, a null reply or a missing list returns here.
        if (resp == null || resp.success != 1 || resp.list == null) {
            return;
        }
        // Without a company block the text rows are left as they were, but the banner below can
        // still be filled.
        if (resp.list.company != null) {
            HomeFragment.getTitleView(fragment).setText(resp.list.company.title);
            HomeFragment.getNameView(fragment).setText(resp.list.company.name);
            HomeFragment.getScaleView(fragment).setText(resp.list.company.scale);
            HomeFragment.getAddressView(fragment).setText(resp.list.company.address);
            HomeFragment.getPhoneView(fragment).setText(resp.list.company.phone);
            // A null or empty logo url skips the load, so the earlier logo stays.
            if (!TextUtils.isEmpty(resp.list.company.logo)) {
                ImageLoader.getInstance().displayImage(resp.list.company.logo, HomeFragment.getLogoView(fragment));
            }
        }
        // The banner is checked on its own, so a reply carrying only a banner still shows its
        // image.
        if (resp.list.banner != null && !TextUtils.isEmpty(resp.list.banner.image)) {
            ImageLoader.getInstance().displayImage(resp.list.banner.image, HomeFragment.getBannerView(fragment));
        }
    }
}
