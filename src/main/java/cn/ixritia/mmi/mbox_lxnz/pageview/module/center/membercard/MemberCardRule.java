/*
 * Shows the points rules as four text blocks. Two of them are format strings filled with the
 * values for handled points and order price that the opening intent carries. initData reads those
 * extras and setView builds the text from them.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.center.membercard;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseActivity;

import com.ixritia.mylibrary.utils.GetResouceUtil;

/**
 * 积分规则
 */
public class MemberCardRule extends BaseActivity {

	private String planHandleScoreStr, planOrderPriceScoreStr;
	private TextView memberCardRuleStart, memberCardRulePlanOne, memberCardRulePlanTwo, memberCardRuleEnd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layoutID = R.layout.activity_membership_card_rule;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		super.initView();
		memberCardRuleStart = (TextView) findViewById(R.id.tv_membercard_rule_start);
		memberCardRulePlanOne = (TextView) findViewById(R.id.tv_membercard_plan_one);
		memberCardRulePlanTwo = (TextView) findViewById(R.id.tv_membercard_plan_two);
		memberCardRuleEnd = (TextView) findViewById(R.id.tv_membercard_rule_end);
	}

	@Override
	public void initData() {
		super.initData();

		Intent intent = getIntent();
		if (intent != null) {
			// getStringExtra yields null when the extra is missing or was not stored as a String.
			planHandleScoreStr = intent.getStringExtra("handle_score");
			planOrderPriceScoreStr = intent.getStringExtra("price_pay");
		}
	}

	@Override
	public void setView() {
		super.setView();
		updateTitleLeftButtonView();
		updateTitleName(R.string.str_title_integorl_rule);
		memberCardRuleStart.setText(R.string.str_integorl_rule_start);
		String planOneFormat = GetResouceUtil.getString(this, R.string.str_integorl_rule_plan_one);
		// The format resource's placeholder is filled with the handled-points value from the
		// intent.
		String finalPlanOne = String.format(planOneFormat, planHandleScoreStr);
		memberCardRulePlanOne.setText(finalPlanOne);
		String planTwoFormat = GetResouceUtil.getString(this, R.string.str_integorl_rule_plan_two);
		String finalPlanTwo = String.format(planTwoFormat, planOrderPriceScoreStr);
		memberCardRulePlanTwo.setText(finalPlanTwo);
		memberCardRuleEnd.setText(R.string.str_integorl_rule_end);
	}

}
