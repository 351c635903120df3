/*
 * Abstract base for one labelled row in an action list. Each constructor funnels into
 * initActionItemView, which stores context, type, image id, description and listener. It then
 * calls the subclass hooks initContentView and setContentView in that order, and only afterwards
 * gets the preference store. The type plus a caller's class name form the key under which the
 * row's EditText content is saved, restored and cleared. As a result, text typed on one screen
 * comes back when that screen later restores it.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.actionitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsafen.mboxlibrary.util.MyPreference;
import com.ixritia.mylibrary.utils.GetResouceUtil;
import com.ixritia.mylibrary.utils.StringUtil;

public abstract class ActionItemView
{
    /**
     * Set by subclasses, normally in initContentView; getContentView callers and setVisibility
     * rely on it.
     */
    protected  View                 contentView;

    protected  ActionItemType       actionItemType;
    
    protected  Context              context;

    protected  View.OnClickListener mClickListener;
    
    protected  TextView             actionNameTextView;
    
    /**
     * Null for rows without an input field; the getters, setter, save and restore all check it
     * before use.
     */
    protected  EditText             actionInputEditText;
    
    protected  TextView             actionDiscription;
    
    protected  ImageView            actionImageIcon;
    
    protected  ImageView            actionSpliteLine;

    protected LayoutInflater inflater;
    
    protected String description;
    
    /**
     * Stays 0 unless a constructor taking imageId is used.
     */
    protected int imageId = 0;
    
    /**
     * Assigned after the subclass hooks run, so it is still null inside initContentView and
     * setContentView.
     */
    protected MyPreference myPreference;
    
    /**
     * 包含参数：context,actionItemType,description、点击监听
     */
    public ActionItemView(Context context, ActionItemType actionItemType,
            int description,View.OnClickListener mClickListener)
    {
        // Constructors without imageId pass 0, and those without a listener pass null.
        initActionItemView(context,actionItemType,0,description,mClickListener);
    }
    
    /**
     * 包含参数：context,actionItemType,description
     */
    public ActionItemView(Context context, ActionItemType actionItemType,
            int description)
    {
        initActionItemView(context,actionItemType,0,description,null);
    }
    
    /**
     * 包含参数：context,actionItemType
     */
    public ActionItemView(Context context, ActionItemType actionItemType
          )
    {
        initActionItemView(context,actionItemType,0,0,null);
    }
    
    /**
     * 包含参数：context,actionItemType,imageId,description
     */
    public ActionItemView(Context context, ActionItemType actionItemType,
            int imageId, int description)
    {
        initActionItemView(context,actionItemType,imageId,description,null);
    }
    
    public ActionItemView(Context context, ActionItemType actionItemType,
            int imageId,String description,
            View.OnClickListener mClickListener)
    {
        initActionItemView(context,actionItemType,imageId,description,mClickListener);
    }
    
    /**
     * 包含参数：context,actionItemType,imageId,description,clickLisntener
     */
    public ActionItemView(Context context, ActionItemType actionItemType,
            int imageId, int description,
            View.OnClickListener mClickListener)
    {
        initActionItemView(context,actionItemType,imageId,description,mClickListener);
    }

    private void initActionItemView(Context context, ActionItemType actionItemType,
            int imageId, int description,
            View.OnClickListener mClickListener)
    {
        this.mClickListener = mClickListener;
        this.context = context;
        this.actionItemType = actionItemType;
        this.imageId = imageId;
        // The int description is turned into text by GetResouceUtil.getString before the hooks
        // run, so subclasses see a string in either case.
        this.description = GetResouceUtil.getString(context, description); 
        inflater = LayoutInflater.from(context);
        // initContentView runs first and setContentView second, both with context, inflater,
        // imageId and description already set.
        initContentView();
        setContentView();
        myPreference = MyPreference.getInstance(context,"input_text");
    }
    
    private void initActionItemView(Context context, ActionItemType actionItemType,
            int imageId, String description,
            View.OnClickListener mClickListener)
    {
        this.mClickListener = mClickListener;
        this.context = context;
        this.actionItemType = actionItemType;
        this.imageId = imageId;
        // Same steps as the int version, but the text is kept as given.
        this.description = description; 
        inflater = LayoutInflater.from(context);
        initContentView();
        setContentView();
        myPreference = MyPreference.getInstance(context,"input_text");
    }

    protected abstract void initContentView();

    protected abstract void setContentView();

    public ActionItemType getActionItemType()
    {
        return actionItemType;
    }
    
    /**
     * GONE also frees the row's layout space; with no content view this does nothing.
     */
    public void setVisibility(boolean isVisible)
    {
    	if(contentView != null)
    	{
    		if(isVisible)
    		{
    			contentView.setVisibility(View.VISIBLE);
    		}else
    		{
    			contentView.setVisibility(View.GONE);
    		}
    	}
    }

    public abstract View getContentView();

    public TextView getActionDiscription()
    {
        return actionDiscription;
    }

    public TextView getActionNameTextView()
    {
        return actionNameTextView;
    }

    public EditText getActionInputEditText()
    {
        return actionInputEditText;
    }
    
    public String getActionEditInputText()
    {
    	// Returns an empty string when the row has no input field, so callers need no null check.
    	if(actionInputEditText == null)
    		return "";
    	else
    		return actionInputEditText.getText().toString();
    }

    public void setActionEditInputText(String inputText)
    {
    	if(actionInputEditText != null)
    		actionInputEditText.setText(inputText);
    }
    
    /**
     * Always false here; subclasses override it to check their own field.
     */
    public boolean checkInputText()
    {
    	return false;
    }
    
    public void saveInputText(String className)
    {
        if(actionInputEditText != null)
        {
            String inputString = actionInputEditText.getText().toString();
            // The key is the enum constant's name followed by className, so INPUT_USERNAME with
            // className Login gives INPUT_USERNAMELogin. Renaming a constant changes its key and
            // orphans text saved under the old one.
            String actionItemString = actionItemType.toString()+className;
            // Text that StringUtil.notNull rejects is not written, so any value saved earlier
            // stays in place.
            if(StringUtil.notNull(inputString))
            {
                myPreference.saveEditTextInputText(actionItemString, inputString);
            }
        }
    }
    
    public void setInputText(String className)
    {
        if(actionInputEditText != null)
        {
            String actionItemString = actionItemType.toString()+className;
            String inputString = myPreference.getEditTextInputText(actionItemString);
            // If nothing acceptable is stored, the field keeps its current text.
            if(StringUtil.notNull(inputString))
            {
                actionInputEditText.setText(inputString);
            }
        }
    }
    
    public void clearLocalInputText(String className)
    {
        // Uses the same key as saveInputText and writes an empty string; unlike save and restore,
        // it does not need an input field.
        String actionItemString = actionItemType.toString()+className;
        myPreference.saveEditTextInputText(actionItemString, "");
    }

    /**
     * The constants name the kinds of rows, and their names are part of the stored input keys.
     */
    public static enum ActionItemType
    {
        /* ****************************会员中心******************************** */
        // 积分兑换
        CHANGE_INTEGORL,
        // 兑换历史
        CHANGE_INTEGORI_HISTORY,
        // 积分历史
        INTEGORL_HISTORY,
        // 积分规则
        INTEGORL_RULE,
        // 服务号
        SERVICE_NUMBER,
        // 用户中心 邮箱
        USER_PROFILE_EMAIL,
        // 用户中心 购物订单
        USER_PROFILE_ORDER,
        // 用户中心 我的预订
        USER_PROFILE_RESEVER,
        // 用户中心 常用地址
        USER_PROFILE_ADDRESS,
        // 用户中心 修改密码
        USER_PROFILE_PASSWORD,
        // 用户中心 会员卡
        USER_PROFILE_MEMBER_CARD,
        // 用户中心 信息反馈
        USER_PROFILE_ADVICE,
        // 用户中心 优惠券
        USER_PROFILE_COUPON,
        // 用户中心站内信
        USER_PROFILE_MESSAGE,
        // 地址
        ADDRESS,
        // 移动电话
        MOBILEPHONE,
        // 固定电话
        TELEPHONE,
        // 工作时间
        WORKING_TIME,
        //到达方式
        TRAFFIC_INFO,
        /* ****************************注册******************************** */
        // 输入用户名
        INPUT_USERNAME,
        // 输入密码
        INPUT_PASSWORD,
        // 用户注册 用户名
        REGIST_INPUT_USERNAME,
        // 用户注册 密码
        REGIST_INPUT_PASSWORD,
        // 用户注册 昵称
        REGIST_INPUT_NICKNAME,
        // 验证码
        MOBILE_CODE,
        // 输入确认密码
        INPUT_CONFIRM_PASSWORD,
        // 输入区域
        INPUT_AREA,
        //输入地址
        INPUT_ADDRESS,
        // 输入联系电话
        INPUT_PHONE,
        /* ****************************店铺信息******************************** */
        // email
        EMAIL,
        //网址
        WEBSITE,
        //店铺简介
        DESCRIPTION
    }
}
