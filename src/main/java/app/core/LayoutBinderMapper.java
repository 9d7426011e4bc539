/*
 * Resolves an inflated layout's root view to the binding class built for that layout. A layout
 * resource id is first turned into a small local number through layoutIds; the switch on that
 * number checks the root view's tag against the single expected tag string and constructs the
 * matching binding. LayoutIdMap gives the reverse step from tag string to resource id, BrIdNames
 * turns binding variable ids back into names, and collectDependencies adds the library's own
 * mapper. The constants, both tables and the switch cases must all be kept in step when a layout
 * is added or removed.
 */
package app.core;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.weltatix.client.R;

public final class LayoutBinderMapper extends DataBinderMapper {
    /**
     * Local numbers for the 30 layouts, 1 through 30; they must stay above 0 because
     * SparseIntArray.get returns 0 for an id with no entry, and getDataBinder treats 0 as not
     * handled.
     */
    private static final int LAYOUT_DIALOGPHONEVERIFICATION = 1;
    private static final int LAYOUT_DIALOGRATEOURAPP = 2;
    private static final int LAYOUT_FRAGMENTBIOMETRICLOGIN = 3;
    private static final int LAYOUT_FRAGMENTFEED = 4;
    private static final int LAYOUT_FRAGMENTHOME = 5;
    private static final int LAYOUT_FRAGMENTPASWORDLOGIN = 6;
    private static final int LAYOUT_FRAGMENTPHONELOGIN = 7;
    private static final int LAYOUT_FRAGMENTPROFILE = 8;
    private static final int LAYOUT_FRAGMENTPROFILEEDIT = 9;
    private static final int LAYOUT_FRAGMENTSCANPROCESS = 10;
    private static final int LAYOUT_FRAGMENTSCANPRODUCTRESULT = 11;
    private static final int LAYOUT_FRAGMENTSMSLOGIN = 12;
    private static final int LAYOUT_ITEMFEEDCARD = 13;
    private static final int LAYOUT_ITEMFEEDBACKATTACHMENT = 14;
    private static final int LAYOUT_ITEMHISTORYLOCATION = 15;
    private static final int LAYOUT_ITEMMENUEDITPROFILE = 16;
    private static final int LAYOUT_ITEMMENUPROFILE = 17;
    private static final int LAYOUT_ITEMPRODUCTDESCRIPTION = 18;
    private static final int LAYOUT_ITEMPRODUCTINFO = 19;
    private static final int LAYOUT_ITEMSCANRESULTBADGE = 20;
    private static final int LAYOUT_ITEMSCANRESULTDISCLAIMER = 21;
    private static final int LAYOUT_ITEMSCANRESULTREWARD = 22;
    private static final int LAYOUT_ITEMSHOTRTUCTRATEOURAPP = 23;
    private static final int LAYOUT_LAYOUTFEEDBACK = 24;
    private static final int LAYOUT_LAYOUTMAPVIEW = 25;
    private static final int LAYOUT_LAYOUTPRODUCTINFO = 26;
    private static final int LAYOUT_LAYOUTSUPPORTCHAT = 27;
    private static final int LAYOUT_LAYOUTUSERGUIDE = 28;
    private static final int LAYOUT_LAYOUTVIEWPAGER = 29;
    private static final int LAYOUT_LAYOUTWEBVIEW = 30;

    /**
     * Initial capacity 30 matches the 30 entries put below, so filling it does not grow the
     * arrays.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(30);

    static {
        // Keys are R.layout resource ids, values the local numbers above; a layout missing from
        // here is never bound by this mapper, even if a case exists for it.
        layoutIds.put(R.layout.dialog_phone_verification, LAYOUT_DIALOGPHONEVERIFICATION);
        layoutIds.put(R.layout.dialog_rate_our_app, LAYOUT_DIALOGRATEOURAPP);
        layoutIds.put(R.layout.fragment_biometric_login, LAYOUT_FRAGMENTBIOMETRICLOGIN);
        layoutIds.put(R.layout.fragment_feed, LAYOUT_FRAGMENTFEED);
        layoutIds.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
        layoutIds.put(R.layout.fragment_pasword_login, LAYOUT_FRAGMENTPASWORDLOGIN);
        layoutIds.put(R.layout.fragment_phone_login, LAYOUT_FRAGMENTPHONELOGIN);
        layoutIds.put(R.layout.fragment_profile, LAYOUT_FRAGMENTPROFILE);
        layoutIds.put(R.layout.fragment_profile_edit, LAYOUT_FRAGMENTPROFILEEDIT);
        layoutIds.put(R.layout.fragment_scan_process, LAYOUT_FRAGMENTSCANPROCESS);
        layoutIds.put(R.layout.fragment_scan_product_result, LAYOUT_FRAGMENTSCANPRODUCTRESULT);
        layoutIds.put(R.layout.fragment_sms_login, LAYOUT_FRAGMENTSMSLOGIN);
        layoutIds.put(R.layout.item_feed_card, LAYOUT_ITEMFEEDCARD);
        layoutIds.put(R.layout.item_feedback_attachment, LAYOUT_ITEMFEEDBACKATTACHMENT);
        layoutIds.put(R.layout.item_history_location, LAYOUT_ITEMHISTORYLOCATION);
        layoutIds.put(R.layout.item_menu_edit_profile, LAYOUT_ITEMMENUEDITPROFILE);
        layoutIds.put(R.layout.item_menu_profile, LAYOUT_ITEMMENUPROFILE);
        layoutIds.put(R.layout.item_product_description, LAYOUT_ITEMPRODUCTDESCRIPTION);
        layoutIds.put(R.layout.item_product_info, LAYOUT_ITEMPRODUCTINFO);
        layoutIds.put(R.layout.item_scan_result_badge, LAYOUT_ITEMSCANRESULTBADGE);
        layoutIds.put(R.layout.item_scan_result_disclaimer, LAYOUT_ITEMSCANRESULTDISCLAIMER);
        layoutIds.put(R.layout.item_scan_result_reward, LAYOUT_ITEMSCANRESULTREWARD);
        layoutIds.put(R.layout.item_shotrtuct_rate_our_app, LAYOUT_ITEMSHOTRTUCTRATEOURAPP);
        layoutIds.put(R.layout.layout_feedback, LAYOUT_LAYOUTFEEDBACK);
        layoutIds.put(R.layout.layout_map_view, LAYOUT_LAYOUTMAPVIEW);
        layoutIds.put(R.layout.layout_product_info, LAYOUT_LAYOUTPRODUCTINFO);
        layoutIds.put(R.layout.layout_support_chat, LAYOUT_LAYOUTSUPPORTCHAT);
        layoutIds.put(R.layout.layout_user_guide, LAYOUT_LAYOUTUSERGUIDE);
        layoutIds.put(R.layout.layout_view_pager, LAYOUT_LAYOUTVIEWPAGER);
        layoutIds.put(R.layout.layout_web_view, LAYOUT_LAYOUTWEBVIEW);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Example: R.layout.dialog_phone_verification gives 1 (LAYOUT_DIALOGPHONEVERIFICATION). An
        // unmapped id gives 0 and falls through to the final null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // Only mapped layouts reach this check; for them a view with no tag at all fails at
            // once with a RuntimeException rather than returning null.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts exactly one tag, the layout path with the _0 suffix; any other tag
            // on a mapped layout throws IllegalArgumentException naming the layout and the
            // received tag, so a tag mismatch never falls through to the final null.
            switch(localizedLayoutId) {
                case LAYOUT_DIALOGPHONEVERIFICATION: {
                    // The literal is the receiver of equals, so a tag that is not a String simply
                    // fails the match and reaches the throw below.
                    if("layout/dialog_phone_verification_0".equals(tag)) {
                        return new DialogPhoneVerificationBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_phone_verification is invalid. Received: " + tag);
                }
                case LAYOUT_DIALOGRATEOURAPP: {
                    if("layout/dialog_rate_our_app_0".equals(tag)) {
                        return new RateOurAppBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_rate_our_app is invalid. Received: " + tag);
                }
                // fragment_biometric_login is paired with AccountBackupBinding, so the class in a
                // case cannot be inferred from the layout name.
                case LAYOUT_FRAGMENTBIOMETRICLOGIN: {
                    if("layout/fragment_biometric_login_0".equals(tag)) {
                        return new AccountBackupBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_biometric_login is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTFEED: {
                    if("layout/fragment_feed_0".equals(tag)) {
                        return new FragmentFeedBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_feed is invalid. Received: " + tag);
                }
                // fragment_home, local number 5, builds FloatingButtonBindingImpl; its tag literal
                // here and its LayoutIdMap key are the same string and must change together.
                case LAYOUT_FRAGMENTHOME: {
                    if("layout/fragment_home_0".equals(tag)) {
                        return new FloatingButtonBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
                }
                // The spelling fragment_pasword_login appears identically in the constant, the
                // layoutIds key, this tag literal and the LayoutIdMap key, and all four must agree
                // for the lookup to succeed.
                case LAYOUT_FRAGMENTPASWORDLOGIN: {
                    if("layout/fragment_pasword_login_0".equals(tag)) {
                        return new PhoneLoginBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_pasword_login is invalid. Received: " + tag);
                }
                // fragment_phone_login is bound by TabsBindingImpl, while fragment_pasword_login
                // above is bound by PhoneLoginBindingImpl, so binding class names do not follow
                // layout names.
                case LAYOUT_FRAGMENTPHONELOGIN: {
                    if("layout/fragment_phone_login_0".equals(tag)) {
                        return new TabsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_phone_login is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTPROFILE: {
                    if("layout/fragment_profile_0".equals(tag)) {
                        return new FragmentProfileBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTPROFILEEDIT: {
                    if("layout/fragment_profile_edit_0".equals(tag)) {
                        return new FragmentProfileEditBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_profile_edit is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTSCANPROCESS: {
                    if("layout/fragment_scan_process_0".equals(tag)) {
                        return new ProgressDashboardBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_scan_process is invalid. Received: " + tag);
                }
                // Local number 11 builds ScanResultBinding; the scan result item layouts further
                // down, numbers 20 to 22, each have their own separate binding class.
                case LAYOUT_FRAGMENTSCANPRODUCTRESULT: {
                    if("layout/fragment_scan_product_result_0".equals(tag)) {
                        return new ScanResultBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_scan_product_result is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTSMSLOGIN: {
                    if("layout/fragment_sms_login_0".equals(tag)) {
                        return new InputFormBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_sms_login is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMFEEDCARD: {
                    if("layout/item_feed_card_0".equals(tag)) {
                        return new ThumbnailBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_feed_card is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMFEEDBACKATTACHMENT: {
                    if("layout/item_feedback_attachment_0".equals(tag)) {
                        return new ImagePreviewBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_feedback_attachment is invalid. Received: " + tag);
                }
                // Local number 15, item_history_location, builds CardItemBindingImpl with the same
                // component and view passed straight through, as every case does.
                case LAYOUT_ITEMHISTORYLOCATION: {
                    if("layout/item_history_location_0".equals(tag)) {
                        return new CardItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_history_location is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMMENUEDITPROFILE: {
                    if("layout/item_menu_edit_profile_0".equals(tag)) {
                        return new ActionRowBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_menu_edit_profile is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMMENUPROFILE: {
                    if("layout/item_menu_profile_0".equals(tag)) {
                        return new ImageTextBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_menu_profile is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMPRODUCTDESCRIPTION: {
                    if("layout/item_product_description_0".equals(tag)) {
                        return new TwoLineBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_product_description is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMPRODUCTINFO: {
                    if("layout/item_product_info_0".equals(tag)) {
                        return new CardDetailBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_product_info is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMSCANRESULTBADGE: {
                    if("layout/item_scan_result_badge_0".equals(tag)) {
                        return new ClickableTextBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_scan_result_badge is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMSCANRESULTDISCLAIMER: {
                    if("layout/item_scan_result_disclaimer_0".equals(tag)) {
                        return new TextBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_scan_result_disclaimer is invalid. Received: " + tag);
                }
                // Example: R.layout.item_scan_result_reward gives 22 from layoutIds and lands
                // here; with tag layout/item_scan_result_reward_0 it builds
                // ItemScanResultRewardBinding, whose constructor maps six view slots and schedules
                // a full rebind.
                case LAYOUT_ITEMSCANRESULTREWARD: {
                    if("layout/item_scan_result_reward_0".equals(tag)) {
                        return new ItemScanResultRewardBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_scan_result_reward is invalid. Received: " + tag);
                }
                // item_shotrtuct_rate_our_app keeps that exact spelling in the constant, the
                // layoutIds key, this tag literal and the LayoutIdMap key.
                case LAYOUT_ITEMSHOTRTUCTRATEOURAPP: {
                    if("layout/item_shotrtuct_rate_our_app_0".equals(tag)) {
                        return new ImageClickBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_shotrtuct_rate_our_app is invalid. Received: " + tag);
                }
                case LAYOUT_LAYOUTFEEDBACK: {
                    if("layout/layout_feedback_0".equals(tag)) {
                        return new FeedbackFormBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_feedback is invalid. Received: " + tag);
                }
                // layout_map_view, local number 25, is bound by ToolbarLayoutBinding.
                case LAYOUT_LAYOUTMAPVIEW: {
                    if("layout/layout_map_view_0".equals(tag)) {
                        return new ToolbarLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_map_view is invalid. Received: " + tag);
                }
                case LAYOUT_LAYOUTPRODUCTINFO: {
                    if("layout/layout_product_info_0".equals(tag)) {
                        return new ProductInfoBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_product_info is invalid. Received: " + tag);
                }
                case LAYOUT_LAYOUTSUPPORTCHAT: {
                    if("layout/layout_support_chat_0".equals(tag)) {
                        return new SupportChatBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_support_chat is invalid. Received: " + tag);
                }
                case LAYOUT_LAYOUTUSERGUIDE: {
                    if("layout/layout_user_guide_0".equals(tag)) {
                        return new UserGuideBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_user_guide is invalid. Received: " + tag);
                }
                case LAYOUT_LAYOUTVIEWPAGER: {
                    if("layout/layout_view_pager_0".equals(tag)) {
                        return new TabsLayoutBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_view_pager is invalid. Received: " + tag);
                }
                // Local number 30 is the last case; a number put in layoutIds with no case here
                // would skip the switch and return null even though the view has a tag.
                case LAYOUT_LAYOUTWEBVIEW: {
                    if("layout/layout_web_view_0".equals(tag)) {
                        return new WebPanelBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_web_view is invalid. Received: " + tag);
                }
            }
        }
        // Reached for unmapped layout ids, or for a mapped number that has no case in the switch.
        return null;
    }

    /**
     * Overload for a layout given as several root views. A null or empty array returns null; for a
     * mapped layout the first view must carry a tag, otherwise a RuntimeException is thrown. No
     * path here constructs a binding, so every path that does not throw returns null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
            int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        // Only views[0] is inspected; the other views in the array are never read.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag returns 0 straight away, the same answer an unknown tag gets below.
        if (tag == null) {
            return 0;
        }
        // The Integer is checked before unboxing, since unboxing a missing entry would throw
        // NullPointerException. Example: layout/fragment_feed_0 gives R.layout.fragment_feed,
        // while layout/fragment_feed_1 gives 0 because only _0 keys exist.
        Integer tmpVal = LayoutIdMap.layoutIdMap.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for an id with no entry, so ids outside 0 to 34 come back
        // as null rather than throwing. Example: 27 gives subtitle and 0 gives _all.
        String tmpVal = BrIdNames.brNames.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Each call builds a new one-element list holding a new DataBinderMapperImpl from the
        // library's baseAdapters package, the only dependency this mapper reports.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new DataBinderMapperImpl());
        return result;
    }

    /**
     * Names for binding variable ids 0 to 34, 35 entries in an array sized 36; the key is the id
     * and the value is the name that convertBrIdToString returns.
     */
    static final class BrIdNames {
        static final SparseArray<String> brNames = new SparseArray<String>(36);
        static {
            // Id 0 is named _all; the named variables follow as ids 1 to 34 with no gaps.
            brNames.put(0, "_all");
            brNames.put(1, "date");
            brNames.put(2, "penIconVisibility");
            brNames.put(3, "icon");
            brNames.put(4, "navController");
            brNames.put(5, "description");
            brNames.put(6, "descriptionText");
            brNames.put(7, "title");
            brNames.put(8, "wayPointColor");
            brNames.put(9, "feedbackAttachmentsLayoutManager");
            brNames.put(10, "titleColor");
            brNames.put(11, "imageFile");
            brNames.put(12, "cancelClickListener");
            brNames.put(13, "dateBackground");
            brNames.put(14, "context");
            brNames.put(15, "disclaimerText");
            brNames.put(16, "value");
            brNames.put(17, "valueText");
            brNames.put(18, "loadingVisibility");
            brNames.put(19, "descriptionValue");
            brNames.put(20, "descriptionName");
            brNames.put(21, "wayLineVisibility");
            brNames.put(22, "infoLayoutBackground");
            brNames.put(23, "descriptionColor");
            brNames.put(24, "onClickListener");
            brNames.put(25, "message");
            brNames.put(26, "layoutManager");
            brNames.put(27, "subtitle");
            brNames.put(28, "iconColor");
            brNames.put(29, "name");
            brNames.put(30, "cardStrokeColor");
            brNames.put(31, "viewModel");
            brNames.put(32, "stringResource");
            brNames.put(33, "descriptionBackground");
            brNames.put(34, "titleBackground");
        }
    }

    /**
     * Reverse of layoutIds, keyed by the exact tag string the switch expects; each key equals the
     * literal tested in the matching case, and each value is the resource id keyed in layoutIds
     * for the same layout.
     */
    static final class LayoutIdMap {
        static final HashMap<String, Integer> layoutIdMap = new HashMap<String, Integer>(30);
        static {
            // Entries follow the same alphabetical order as the constants, and only _0 tags are
            // listed, so each layout has exactly one accepted tag.
            layoutIdMap.put("layout/dialog_phone_verification_0", R.layout.dialog_phone_verification);
            layoutIdMap.put("layout/dialog_rate_our_app_0", R.layout.dialog_rate_our_app);
            layoutIdMap.put("layout/fragment_biometric_login_0", R.layout.fragment_biometric_login);
            layoutIdMap.put("layout/fragment_feed_0", R.layout.fragment_feed);
            layoutIdMap.put("layout/fragment_home_0", R.layout.fragment_home);
            layoutIdMap.put("layout/fragment_pasword_login_0", R.layout.fragment_pasword_login);
            layoutIdMap.put("layout/fragment_phone_login_0", R.layout.fragment_phone_login);
            layoutIdMap.put("layout/fragment_profile_0", R.layout.fragment_profile);
            layoutIdMap.put("layout/fragment_profile_edit_0", R.layout.fragment_profile_edit);
            layoutIdMap.put("layout/fragment_scan_process_0", R.layout.fragment_scan_process);
            layoutIdMap.put("layout/fragment_scan_product_result_0", R.layout.fragment_scan_product_result);
            layoutIdMap.put("layout/fragment_sms_login_0", R.layout.fragment_sms_login);
            layoutIdMap.put("layout/item_feed_card_0", R.layout.item_feed_card);
            layoutIdMap.put("layout/item_feedback_attachment_0", R.layout.item_feedback_attachment);
            layoutIdMap.put("layout/item_history_location_0", R.layout.item_history_location);
            layoutIdMap.put("layout/item_menu_edit_profile_0", R.layout.item_menu_edit_profile);
            layoutIdMap.put("layout/item_menu_profile_0", R.layout.item_menu_profile);
            layoutIdMap.put("layout/item_product_description_0", R.layout.item_product_description);
            layoutIdMap.put("layout/item_product_info_0", R.layout.item_product_info);
            layoutIdMap.put("layout/item_scan_result_badge_0", R.layout.item_scan_result_badge);
            layoutIdMap.put("layout/item_scan_result_disclaimer_0", R.layout.item_scan_result_disclaimer);
            layoutIdMap.put("layout/item_scan_result_reward_0", R.layout.item_scan_result_reward);
            layoutIdMap.put("layout/item_shotrtuct_rate_our_app_0", R.layout.item_shotrtuct_rate_our_app);
            layoutIdMap.put("layout/layout_feedback_0", R.layout.layout_feedback);
            layoutIdMap.put("layout/layout_map_view_0", R.layout.layout_map_view);
            layoutIdMap.put("layout/layout_product_info_0", R.layout.layout_product_info);
            layoutIdMap.put("layout/layout_support_chat_0", R.layout.layout_support_chat);
            layoutIdMap.put("layout/layout_user_guide_0", R.layout.layout_user_guide);
            layoutIdMap.put("layout/layout_view_pager_0", R.layout.layout_view_pager);
            layoutIdMap.put("layout/layout_web_view_0", R.layout.layout_web_view);
        }
    }
}
