package com.calnotra.lilypoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.yeepay.android.plugin.YeepayPlugin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class YeepayCustomActivityTest {
	private YeepayCustomActivity pay;
	private Intent order;

	@Before
	public void startBuy() {
		Calnotra calnotra = Robolectric.buildActivity(Calnotra.class).setup().get();
		calnotra.StartBuy("Chips", "100 chips", "6.00", "u7", "Main Camera", "OnPaid");
		Intent intent = shadowOf(calnotra).getNextStartedActivity();
		assertEquals(YeepayCustomActivity.class.getName(), intent.getComponent().getClassName());
		pay = Robolectric.buildActivity(YeepayCustomActivity.class, intent).setup().get();
		ShadowActivity.IntentForResult started = shadowOf(pay).getNextStartedActivityForResult();
		assertEquals(YeepayPlugin.class.getName(), started.intent.getComponent().getClassName());
		order = started.intent;
	}

	private Intent answer(String hmac) {
		Intent data = new Intent();
		data.putExtra("returnCode", "1");
		data.putExtra("customerNumber", "");
		data.putExtra("requestId", order.getStringExtra("requestId"));
		data.putExtra("amount", "6.00");
		data.putExtra("appId", "app");
		data.putExtra("time", "t");
		data.putExtra("hmac", hmac);
		return data;
	}

	@Test
	public void buyShowsTheProductSignsTheOrderAndSendsASignedResult() {
		ListView list = (ListView) pay.findViewById(R.id.ProductListView);
		ProductDetail product = (ProductDetail) list.getAdapter().getItem(0);
		assertEquals("Chips", product.subject);
		assertEquals("6.00", product.price);
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals("Chips", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
		assertEquals("6.00", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());

		String signed = "$" + order.getStringExtra("requestId") + "$6.00$Chips$" + order.getStringExtra("time");
		assertEquals(YeepayUtils.hmacSign(signed, ""), order.getStringExtra("hmac"));

		list.performItemClick(row, 0, 0);
		assertEquals(YeepayPlugin.class.getName(),
				shadowOf(pay).getNextStartedActivityForResult().intent.getComponent().getClassName());

		String hmac = YeepayUtils.hmacSign("1$$" + order.getStringExtra("requestId") + "$6.00$app$$t", "");
		shadowOf(pay).receiveResult(order, Activity.RESULT_OK, answer(hmac));
		assertEquals("UnitySendMessage(Main Camera, OnPaid, returnCode:1&customerNumber:&out_trade_no:"
				+ order.getStringExtra("requestId") + "&subject:Chips&total_fee:6.00&appId:app&message:&time:t)",
				CalnotraTest.sent().get(0));
		assertTrue(pay.isFinishing());
	}

	@Test
	public void badlySignedOrMissingAnswerSendsNothing() {
		shadowOf(pay).receiveResult(order, Activity.RESULT_OK, answer("0123"));
		shadowOf(pay).receiveResult(order, Activity.RESULT_OK, answer(null));
		shadowOf(pay).receiveResult(order, Activity.RESULT_CANCELED, null);
		assertTrue(CalnotraTest.sent().isEmpty());
		assertTrue(pay.isFinishing());
	}

	@Test
	public void hmacSignIsRfc2104HmacMd5() {
		assertEquals("9294727a3638bb1c13f48ef8158bfc9d",
				YeepayUtils.hmacSign("Hi There", "\u000b\u000b\u000b\u000b\u000b\u000b\u000b\u000b"
						+ "\u000b\u000b\u000b\u000b\u000b\u000b\u000b\u000b"));
		assertEquals("74e6f7298a9c2d168935f58c001bad88", YeepayUtils.hmacSign("", ""));
	}
}
