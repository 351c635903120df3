/*
 * Renders each order as a row of five texts: order number, creation time, total, payment method
 * and status. setData replaces the backing list without redrawing. getView recycles rows through a
 * ViewHold tag and turns the numeric payment and status codes into Chinese labels.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.adapter.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.R;

import com.google.common.collect.Lists;
import com.melsafen.mboxlibrary.model.order.OrderListItemModel;
import com.ixritia.mylibrary.utils.NumberFormatUtil;

import java.util.List;

/**
 * Description:我的订单Adapter
 */
public class OrderAdapter extends BaseAdapter {

    private Context context;
    private List<OrderListItemModel> orderListItemModels;

    public OrderAdapter(Context context) {
        this.context = context;
        orderListItemModels = Lists.newArrayList();
    }

    public void setData(List<OrderListItemModel> datas) {
        orderListItemModels.clear();
        orderListItemModels.addAll(datas);
    }

    @Override
    public int getCount() {
        return orderListItemModels.size();
    }

    @Override
    public OrderListItemModel getItem(int position) {
        return orderListItemModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHold hold;

        // Inflates the layout and caches its children only when no recycled row is passed in;
        // otherwise it reuses the holder stored in the tag.
        if (v == null) {
            v = LayoutInflater.from(context).inflate(
                    R.layout.mbox_t_order_item, null);
            hold = new ViewHold();
            hold.index = (TextView) v.findViewById(R.id.order_index);
            hold.time = (TextView) v.findViewById(R.id.order_goods_time);
            hold.money = (TextView) v.findViewById(R.id.order_total_money);
            hold.buyType = (TextView) v.findViewById(R.id.order_type);
            hold.state = (TextView) v.findViewById(R.id.order_state);
            v.setTag(hold);
        } else {
            hold = (ViewHold) v.getTag();
        }
        OrderListItemModel model = getItem(position);


        // Every field is set on each bind, so a recycled row never keeps text from another order.
        hold.index.setText("订单编号:" + model.getOrderNum());
        hold.time.setText("下单时间:" + model.getCreateTime());
        // The shown total includes freight; for example, an order price of 99.5 with freight of 10
        // gives 109.5 before formatting.
        double orderPrice = model.getOrderPrice() + model.getFreight();
        hold.money
                .setText("订单总额:￥" + NumberFormatUtil.maximumFractionDigits(2, orderPrice));

        // Payment code 0 is cash on delivery and 1 is Alipay. Any other code leaves an empty
        // string, so the field is blank.
        String payType = "";
        if (model.getPaymentType() == 0) {
            payType = "付款方式:货到付款";
        } else if (model.getPaymentType() == 1) {
            payType = "付款方式:支付宝支付";
        }
        hold.buyType.setText(payType);

        // Status codes map as follows: 0 awaiting confirmation, -1 cancelled by the buyer, 1
        // confirmed, -2 cancelled by the seller, 3 awaiting payment, 4 paid, 9 completed. Any
        // other code, such as 2, shows the status prefix with nothing after it.
        String str = "";
        switch (model.getOrderStatus()) {
            case 0:
                str = "待确认";
                break;
            case -1:
                str = "被买家取消";
                break;
            case 1:
                str = "已确认";
                break;
            case -2:
                str = "被商家取消";
                break;
            case 3:
                str = "等待支付";
                break;
            case 4:
                str = "支付完成";
                break;
            case 9:
                str = "已完成";
                break;
            default:
                break;
        }
        hold.state.setText("订单状态:" + str);
        return v;
    }

    class ViewHold {
        TextView index, time, money, buyType;
        TextView  state;
    }
}
