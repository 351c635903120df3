/*
 * Lets the user pick one value per attribute group of a product, then add it to the cart or go on
 * to order submission. initDefData builds one block per group from model.getAtts(), with option
 * buttons three to a row and the first option of each group preselected. Four arrays indexed by
 * group share the selection state: hold (the button tag, 0 when nothing is chosen), selHold (the
 * selected button), strHold (the value name) and idHold (the value id). Once every group has a
 * choice, setInfo shows a summary and sets pcount to 1, which lets setPrice look up the
 * combination's price from model.getPropertes() into currentPrice. Adding to the cart runs
 * CartJoinTask and reports through cartTaskCallBack; buying passes a copy of the product at
 * currentPrice to SubmitOrderFragment.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.product;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.order.submit.SubmitOrderFragment;
import cn.ixritia.mmi.mbox_lxnz.task.CartJoinTask;

import com.melsafen.mboxlibrary.MBoxApplication;
import com.melsafen.mboxlibrary.model.payconfig.PayConfigModel;
import com.melsafen.mboxlibrary.model.product.ProductAttsModel;
import com.melsafen.mboxlibrary.model.product.ProductModel;
import com.melsafen.mboxlibrary.model.product.ProductPropertesModel;
import com.ixritia.mylibrary.utils.ToastUtil;

import java.util.Arrays;
import java.util.List;

public class SelectInfo extends BaseFragment implements View.OnClickListener {

    private Button buyNow, joinCart;
    private ImageButton back_btn;
    private List<ProductAttsModel> titles;
    private ProductModel model;
    /**
     * Price of the current attribute combination, read when the buy-now path builds the order
     * model.
     */
    double currentPrice;

    /**
     * Read from the arguments; no shown code uses it after that.
     */
    private int submittype;
    /**
     * 2 shows only the add-to-cart button, 3 only buy-now; -1 means the argument was missing.
     */
    private int buyType = 0;

    /**
     * For each group, the tag of the selected button, or 0 for no choice; tags are always at least
     * 101, so 0 never clashes with a real button.
     */
    private int[] hold = null;
    private String[] strHold = null;
    /**
     * Selected value ids per group; setPrice matches these against the keys of the properties
     * entries.
     */
    private String[] idHold = null;
    private Button[] selHold = null;
    private List<PayConfigModel> payType;

    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            model = (ProductModel) bundle.getSerializable("model");
            titles = model.getAtts();
            // Until a combination's price is found, the product's own price applies.
            currentPrice = model.getPrice();
            payType = (List<PayConfigModel>) bundle.getSerializable("payType");
            submittype = bundle.getInt("submittype", -1);
            buyType = bundle.getInt("buyType", -1);
            // A missing buyType only shows a toast; the page still builds, with both buttons
            // visible.
            if (buyType == -1) {
                ToastUtil.showShortToast(activity, "获取数据异常");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id is assigned before calling the base onCreateView so the base class has it
        // when the view is built.
        layoutID = R.layout.mbox_taobao_attrs_sel;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        initViews(rootView);
        initDefData(rootView);
    }

    @Override
    public void setView() {
        super.setView();
        updateTitleName(R.string.str_title_choose_attr);
        updateTitleLeftButtonView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.join_cart: {
                // Any group left at 0 blocks the action and shows a prompt, so a partial
                // combination is never submitted.
                for (int i = 0; i < hold.length; i++) {
                    if (hold[i] == 0) {
                        ToastUtil.showToast(activity, "请选择商品属性");
                        return;
                    }
                }
                // The submitted text has the form name:value; per group, for example
                // Color:Red;Size:L;.
                String info = getAttrStrForSubmit().replace("\n", ";");
                // 提交字符例子 属性类型1:属性值1;属性类型2:属性值2;属性类型3:属性值3
                CartJoinTask task = new CartJoinTask(null, this, model.getId() + "", info);
                task.execute();

                break;
            }
            case R.id.buy_now: {
                for (int i = 0; i < hold.length; i++) {
                    if (hold[i] == 0) {
                        ToastUtil.showToast(activity, "请选择商品属性");
                        return;
                    }
                }
                // Buy-now passes the text without the replace step that add-to-cart applies.
                String info = getAttrStrForSubmit();

                SubmitOrderFragment submitOrderFragment = new SubmitOrderFragment();
                // The order is placed at the chosen combination's price.
                submitOrderFragment.setDataModel(model.copyWithPrice(currentPrice));
                submitOrderFragment.setProductAttr(info);
                replaceFragment(submitOrderFragment, R.id.content_frame, true, true);

                break;
            }
            default:
                super.onClick(view);
                break;
        }
    }

    private void initViews(View rootView) {
        joinCart = (Button) rootView.findViewById(R.id.join_cart);
        buyNow = (Button) rootView.findViewById(R.id.buy_now);
        joinCart.setOnClickListener(this);
        buyNow.setOnClickListener(this);
        // Hiding one button and giving the other a layout weight of 2 lets the remaining button
        // take the row.
        if (buyType == 2) {
            // 只显示加入购物车
            buyNow.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 2);
            joinCart.setLayoutParams(params);

        } else if (buyType == 3) {
            // 只显示立即购买
            joinCart.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 2);
            buyNow.setLayoutParams(params);
        }
    }

    /**
     * Becomes 1 once setInfo finds every group chosen, and is reset to 0 when a choice is cleared;
     * setPrice runs only while it is 1.
     */
    int pcount = 0;

    private void initDefData(final View rootView) {
        LinearLayout parent = (LinearLayout) rootView.findViewById(R.id.parent_layout);
        LinearLayout detail = null;
        int screenWidth = MBoxApplication.screenWidth;
        // With no attribute groups the arrays stay null, and the later hold loops in setInfo and
        // onClick depend on them.
        if (titles != null && titles.size() > 0) {
            hold = new int[titles.size()];
            selHold = new Button[titles.size()];
            strHold = new String[titles.size()];
            idHold = new String[titles.size()];
            for (int i = 0; i < titles.size(); i++) {
                LinearLayout child = new LinearLayout(activity);
                LinearLayout.LayoutParams childParam = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                child.setOrientation(LinearLayout.VERTICAL);
                child.setPadding(0, 0, 0, 0);

                // 标题部分
                TextView title = new TextView(activity);
                LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                title.setTextColor(getResources().getColorStateList(R.color.reserve_text_color));
                title.setTextSize(18);
                title.setPadding((int) (5 * MBoxApplication.density), 0, 0, 0);
                title.setText(titles.get(i).getName());
                child.addView(title, titleParam);

                // 标题下的横线 -图片分割一下

                ImageView line = new ImageView(activity);
                LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        (int) (1 * MBoxApplication.density));
                line.setPadding(0, 0, 0, 0);
                lineParam.setMargins(0, (int) (10 * MBoxApplication.density),
                        0,
                        (int) (10 * MBoxApplication.density));
                line.setBackgroundResource(R.drawable.taobao_line);
                child.addView(line, lineParam);


                // 每行的东西，每行三个
                if (titles.get(i).getProductAtts() != null && titles.get(i).getProductAtts().size() > 0) {
                    // Three buttons share the screen width minus 70dp of margins: for example, a
                    // 1080px screen at density 3 gives (1080 - 210) / 3 = 290px per button.
                    int itemWidth = (int) ((screenWidth - 70 * MBoxApplication.density) / 3);

                    // 每组默认选中第一个
                    for (int j = 0; j < titles.get(i).getProductAtts().size(); j++) {
                        // A new horizontal row starts at every third option, so 5 options give
                        // rows at j = 0 and j = 3, the second holding two buttons.
                        if (j % 3 == 0) {
                            detail = new LinearLayout(activity);
                            LinearLayout.LayoutParams detailParam = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            detail.setOrientation(LinearLayout.HORIZONTAL);
                            detailParam.setMargins((int) (10 * MBoxApplication.density), 0,
                                    (int) (10 * MBoxApplication.density),
                                    (int) (10 * MBoxApplication.density));
                            child.addView(detail, detailParam);
                        }
                        final Button itemBtn = new Button(activity);

                        // The tag combines group and option as i + 1 + (j + 1) * 100: for example,
                        // group 0 with option 2 gets 301 and group 1 with option 0 gets 102.
                        itemBtn.setTag((i + 1 + (j + 1) * 100));
                        itemBtn.setSingleLine();
                        itemBtn.setTextSize(12);
                        itemBtn.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                        // Copies of the loop indexes let the click listener find its group and
                        // option later.
                        final int c = i;
                        final int p = j;
                        itemBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Before the new state is applied, the group's previously selected
                                // button, which may be this same one, is first restyled as
                                // unselected.
                                int current = (Integer) view.getTag();
                                // 判断是否需要改变背景方案
                                if (selHold[c] != null) {
                                    // 恢复之前选中按钮的样式
                                    selHold[c].setBackgroundResource(R.drawable.taobao_attr_bg_default);
                                    selHold[c].setTextColor(getResources().getColorStateList(
                                            R.color.reserve_text_color));
                                    selHold[c].setPadding(0, (int) (10 * MBoxApplication.density), 0,
                                            (int) (10 * MBoxApplication.density));
                                }
                                // Tapping the button that is already selected clears the group's
                                // choice instead of keeping it.
                                if (hold[c] == current) {
                                    // 取消已选状态
                                    hold[c] = 0;
                                    // Clearing one group means the combination is no longer
                                    // complete, so setPrice is not run for this tap.
                                    pcount = 0;
                                    idHold[c] = null;
                                    view.setBackgroundResource(R.drawable.taobao_attr_bg_default);
                                    ((Button) view).setTextColor(getResources().getColorStateList(
                                            R.color.reserve_text_color));
                                    selHold[c] = null;
                                    strHold[c] = null;
                                } else {
                                    // Choosing a value stores its id, button, tag and name under
                                    // the group index, replacing the group's earlier choice.
                                    idHold[c] = titles.get(c).getProductAtts().get(p).getId() + "";
                                    hold[c] = current; // 设置已选
                                    view.setBackgroundResource(R.drawable.taobao_attr_bg_sel);
                                    ((Button) view).setTextColor(getResources().getColorStateList(
                                            R.color.color_white));
                                    selHold[c] = (Button) view;
                                    strHold[c] = titles.get(c).getProductAtts().get(p).getName();
                                }
                                ((Button) view).setPadding(0, (int) (10 * MBoxApplication.density), 0,
                                        (int) (10 * MBoxApplication.density));
                                // setInfo marks pcount as 1 only if every group now has a choice,
                                // and only then is the price looked up again.
                                setInfo(rootView);
                                if (pcount == 1) {
                                    setPrice(rootView);// 属性全部选中后显示价格
                                }
                            }
                        });
                        LinearLayout.LayoutParams imgParam = new LinearLayout.LayoutParams(
                                (int) (itemWidth), LinearLayout.LayoutParams.WRAP_CONTENT);
                        imgParam.setMargins(0, 0, (int) (10 * MBoxApplication.density), 0);

                        itemBtn.setText(titles.get(i).getProductAtts().get(j).getName());
                        // The first option of each group starts selected, so when every group has
                        // options the combination is complete as soon as the page opens.
                        if (j == 0) {
                            hold[c] = (i + 1 + (j + 1) * 100); // 设置已选
                            selHold[c] = itemBtn;
                            idHold[c] = titles.get(c).getProductAtts().get(p).getId() + "";
                            strHold[c] = titles.get(c).getProductAtts().get(p).getName();
                            itemBtn.setBackgroundResource(R.drawable.taobao_attr_bg_sel);
                            itemBtn.setTextColor(getResources().getColorStateList(R.color.color_white));
                        } else {
                            itemBtn.setBackgroundResource(R.drawable.taobao_attr_bg_default);
                            itemBtn.setTextColor(getResources().getColorStateList(R.color.reserve_text_color));
                        }
                        itemBtn.setGravity(Gravity.CENTER);
                        itemBtn.setPadding((int) (10 * MBoxApplication.density),
                                (int) (10 * MBoxApplication.density),
                                (int) (10 * MBoxApplication.density),
                                (int) (10 * MBoxApplication.density));
                        // Buttons are added to the row most recently started for this group, which
                        // exists because each group's first option (j = 0) starts a row.
                        detail.addView(itemBtn, imgParam);
                    }

                }
                parent.addView(child, childParam);
            }
        }
        // Because of the preselected defaults, the summary and price normally show right after the
        // screen is built.
        setInfo(rootView);
        //获取价格
        if (pcount == 1) {
            setPrice(rootView);
        }
    }


    /**
     * 用于提交
     */
    private String getAttrStrForSubmit() {

        StringBuilder sb = new StringBuilder();
        // Group names come from model.getAtts() and values from strHold at the same index, so both
        // lists must stay in the same order.
        for (int i = 0; i < model.getAtts().size(); i++) {
            sb.append(model.getAtts().get(i).getName() + ":" + strHold[i] + ";");
        }
        return sb.toString();
    }


    private void setInfo(View rootView) {
        StringBuilder sb = new StringBuilder();

        // The summary is built before the completeness check, but it is only shown when no group
        // is still at 0.
        for (int i = 0; i < model.getAtts().size(); i++) {
            sb.append(model.getAtts().get(i).getName() + " : " + strHold[i] + "<br/>");
        }
        for (int i = 0; i < hold.length; i++) {
            if (hold[i] == 0) {
                return;
            }
        }
        // Marks the combination as complete so the callers go on to setPrice.
        pcount = 1;
        String type = sb.toString();
        String t = "<font style='padding :15px'>" + type + "</font>";
        rootView.findViewById(R.id.attr_sel_info).setVisibility(View.VISIBLE);
        ((TextView) rootView.findViewById(R.id.attr_sel_info)).setText(Html.fromHtml(t));
    }

    private void setPrice(View rootView) {
        rootView.findViewById(R.id.attr_sel_price).setVisibility(View.VISIBLE);
        // The product's own price is shown and stored first, and a matching properties entry then
        // overrides both.
        currentPrice = model.getPrice();
        String defPrice = "<font style='padding :10px'>商品价格 : <font color=\"#B0272C\">￥"
                + model.getPrice() + "</font></font>";
        ((TextView) rootView.findViewById(R.id.attr_sel_price)).setText(Html.fromHtml(defPrice));
        List<ProductPropertesModel> productPropertesModels = model.getPropertes();
        if (productPropertesModels != null) {
            for (ProductPropertesModel productPropertesModel : productPropertesModels) {
                // Takes the first properties entry whose key lists every selected id; for
                // example, ids 12 and 34 match "12,34" but not "112,34". If no entry matches, the
                // product's own price is shown and used.
                boolean isKey = isKey(productPropertesModel.getKey());
                if (isKey) {
                    String price = "<font style='padding :10px'>商品价格 : <font color=\"#B0272C\">￥"
                            + productPropertesModel.getPrice() + "</font></font>";
                    ((TextView) rootView.findViewById(R.id.attr_sel_price)).setText(Html
                            .fromHtml(price));
                    currentPrice = productPropertesModel.getPrice();
                    break;
                }
            }
        }
    }

    /**
     * 判断返回的属性类型与当前选择是否一致，
     *
     * @param key
     * @return
     */
    private boolean isKey(String key) {
        boolean isKey = true;
        // The key is split on commas and each selected id must equal one of the parts as a whole
        // string.
        List<String> keyIds = Arrays.asList(key.split(","));
        // Every group's id must be present; key order does not matter, so "34,12" matches ids 12
        // and 34 too.
        for (int j = 0; j < idHold.length; j++) {
            if (!keyIds.contains(idHold[j])) {
                isKey = false;
                break;
            }
        }
        return isKey;
    }

    /**
     * 购物车操作之后返回
     *
     * @param returnCode -1 表示失败
     */
    public void cartTaskCallBack(int returnCode) {
        // Any code other than -1 counts as success, which closes this page and returns to the
        // previous one.
        if (returnCode != -1) {
            ToastUtil.showToast(activity, "已加入购物车");
            popBackToLastPage();
        } else {
            ToastUtil.showToast(activity, "加入购物车失败,请稍后再试");
        }
    }

}
