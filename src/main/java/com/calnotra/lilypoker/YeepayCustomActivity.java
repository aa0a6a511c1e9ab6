/*
 * Runs one purchase: it builds an order from the extras set by Calnotra, shows it as a single list
 * entry, and at once starts the payment plugin activity for a result. The returned bundle is
 * signed again and compared with its hmac, and on a match a summary string goes to the Unity
 * GameObject and method named in the extras. The activity finishes after each result, and tapping
 * the list entry starts payment again with the same order.
 */
package com.calnotra.lilypoker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.unity3d.player.UnityPlayer;
import com.yeepay.android.plugin.YeepayPlugin;

import java.util.ArrayList;
import java.util.Random;

public class YeepayCustomActivity extends Activity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	static String TAG = "YeepayCustomActivity";

	/**
	 * Built in onCreate before anything reads it; Pay, onActivityResult and the hmac signing all
	 * use it.
	 */
	YeepayProducts myProduct = null;

	/**
	 * Unity GameObject and method that receive the payment summary, taken from the launching
	 * extras.
	 */
	String MyCameraName = "";
	String MyFunctionName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v(TAG, "onCreate");

		setContentView(R.layout.yeepay_remote_service_binding);
		CreateMyProduct();
		Show(myProduct.ProductName, myProduct.ProductDesc, myProduct.Amount);

		Pay();
	}

	private void CreateMyProduct() {

		Log.v(TAG, "CreateMyProduct");
		String subject = getIntent().getStringExtra("subject");
		String body = getIntent().getStringExtra("body");
		String totalfee = getIntent().getStringExtra("totalfee");
		String userid = getIntent().getStringExtra("userid");
		MyCameraName = getIntent().getStringExtra("cameraName");
		MyFunctionName = getIntent().getStringExtra("functionName");

		myProduct = new YeepayProducts();

		// Order matters: the request id needs the time, and the hmac signs the customer number,
		// request id, amount, product name and time, so it is computed last.
		myProduct.CustomerNumber = GetMyCustomerNumber();
		myProduct.Amount = totalfee;
		myProduct.ProductName = subject;
		myProduct.time = GetMyPayTime();
		myProduct.RequestId = GetMyPayRequestId(myProduct.time, userid);
		// A missing body becomes empty text; the other extras stay null when absent.
		myProduct.ProductDesc = body == null ? "" : body;
		myProduct.Hmac = GetMyPayHmacString();

		Log.e(TAG, myProduct.ProductName + "");
	}

	private void Pay() {
		Log.v(TAG, "Pay");

		Intent yeepayIntent = new Intent(getBaseContext(), YeepayPlugin.class);
		yeepayIntent.putExtra("customerNumber", myProduct.CustomerNumber);
		yeepayIntent.putExtra("requestId", myProduct.RequestId);
		yeepayIntent.putExtra("amount", myProduct.Amount);
		yeepayIntent.putExtra("productName", myProduct.ProductName);
		yeepayIntent.putExtra("time", myProduct.time);
		yeepayIntent.putExtra("productDesc", myProduct.ProductDesc == null ? ""
				: myProduct.ProductDesc);
		yeepayIntent.putExtra("support", "");
		yeepayIntent.putExtra("environment", "");
		yeepayIntent.putExtra("hmac", myProduct.Hmac);
		// The result arrives in onActivityResult, which handles it the same way whatever the
		// request code.
		startActivityForResult(yeepayIntent, 200);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		Log.e(TAG, "requestCode=" + requestCode + "  resultCode=" + resultCode
				+ " (data==null)=" + (data == null));

		if (data != null) {
			Bundle mPayBackInfo = data.getExtras();

			String tempRequestId = mPayBackInfo.getString("requestId");
			if (tempRequestId == null) {
				tempRequestId = "";
			}
			String tempAmount = mPayBackInfo.getString("amount");
			Log.e(TAG, "mPayBackInfo.nCode=" + mPayBackInfo.getString("returnCode"));
			Log.e(TAG, "mPayBackInfo.customerNumber=" + mPayBackInfo.getString("customerNumber"));
			Log.e(TAG, "mPayBackInfo.requestId=" + tempRequestId);
			Log.e(TAG, "mPayBackInfo.amount=" + tempAmount);
			Log.e(TAG, "mPayBackInfo.appId=" + mPayBackInfo.getString("appId"));
			Log.e(TAG, "mPayBackInfo.errMsg=" + mPayBackInfo.getString("errorMessage"));
			Log.e(TAG, "mPayBackInfo.time=" + mPayBackInfo.getString("time"));
			Log.e(TAG, "mPayBackInfo.hmac=" + mPayBackInfo.getString("hmac"));
			 
			String tempErrorMessage = mPayBackInfo.getString("errorMessage");
			if (tempErrorMessage == null) {
				tempErrorMessage = "";
			}
			
			// Fields are joined by $ in the order returnCode, customerNumber, requestId, amount,
			// appId, errorMessage, time; only the error message is replaced by empty text when
			// missing, and any other missing value is appended as null.
			StringBuilder returnString = new StringBuilder();
			returnString.append(mPayBackInfo.getString("returnCode"));
			returnString.append("$").append(mPayBackInfo.getString("customerNumber"));
			returnString.append("$").append(mPayBackInfo.getString("requestId"));
			returnString.append("$").append(mPayBackInfo.getString("amount"));
			returnString.append("$").append(mPayBackInfo.getString("appId"));
			returnString.append("$").append(tempErrorMessage);
			returnString.append("$").append(mPayBackInfo.getString("time"));
			
			// Summary for Unity as key:value pairs joined by &, e.g.
			// returnCode:1&customerNumber:2&...&time:5, with subject taken from the local order,
			// not the result.
			StringBuilder backToUnity = new StringBuilder();
			backToUnity.append("returnCode:").append(mPayBackInfo.getString("returnCode")).append("&");
			backToUnity.append("customerNumber:").append(mPayBackInfo.getString("customerNumber")).append("&");
			backToUnity.append("out_trade_no:").append(mPayBackInfo.getString("requestId")).append("&");
			backToUnity.append("subject:").append(myProduct.ProductName).append("&");
			backToUnity.append("total_fee:").append(mPayBackInfo.getString("amount")).append("&");
			backToUnity.append("appId:").append(mPayBackInfo.getString("appId")).append("&");
			backToUnity.append("message:").append(tempErrorMessage).append("&");
			backToUnity.append("time:").append(mPayBackInfo.getString("time"));
			
			String hmac = YeepayUtils.hmacSign(returnString.toString(),
					"");

			Log.e(TAG, "hmac=" + hmac);

			String tempAmount2;
			if (tempAmount == null) {
				tempAmount2 = "";
			} else {
				tempAmount2 = tempAmount;
			}

			String returnedHmac = mPayBackInfo.getString("hmac");

			// A result with neither request id nor amount is only logged; a missing or differing
			// hmac, compared ignoring case, discards the result; otherwise the summary goes to
			// Unity.
			if (TextUtils.isEmpty(tempRequestId)
					&& TextUtils.isEmpty(tempAmount2)) {
				Log.e(TAG, "");
			} else if (hmac == null || returnedHmac == null
					|| !hmac.equalsIgnoreCase(returnedHmac)) {
				Log.e(TAG, "hmac does not match, result ignored");
			} else {
				Log.e(TAG, "支付成功!\n\n订单号：" + tempRequestId
						+ tempAmount2);
				CallBackToUnity(backToUnity.toString());
			}
		} else {
			Log.e(TAG, "");
		}
		// Reached on every path, so each launch makes one payment attempt before control returns
		// to the launching activity.
		finish();
	}

	void CallBackToUnity(String res) {
		Log.e(TAG, "alipay result: " + res);
		Log.e(TAG, "cameraName:" + MyCameraName + ";" + "FunctionName:"
				+ MyFunctionName);
		UnityPlayer.UnitySendMessage(MyCameraName, MyFunctionName, res);
	}

	/**
	 * Both click listeners are this activity: a tap reruns Pay with the same order, and a long
	 * press returns false, so it is not consumed.
	 */
	void Show(String subject, String body, String totalfee) {

		ProductDetail product = new ProductDetail();
		product.subject = subject;
		product.price = totalfee;
		ArrayList<ProductDetail> mproductlist = new ArrayList<ProductDetail>();
		mproductlist.add(product);
		ListView mproductListView = findViewById(R.id.ProductListView);
		ProductListAdapter m_listViewAdapter = new ProductListAdapter(this,
				mproductlist);
		mproductListView.setAdapter(m_listViewAdapter);
		mproductListView.setOnItemClickListener(this);
		mproductListView.setOnItemLongClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Pay();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		return false;
	}

	private String GetMyCustomerNumber() {
		return "";
	}

	/**
	 * Milliseconds since the epoch as decimal text; it also prefixes the request id.
	 */
	private String GetMyPayTime() {
		return System.currentTimeMillis() + "";
	}

	/**
	 * Joins time, a random remainder and the user id; the remainder lies between -9999 and 9999,
	 * so it may carry a minus sign. For example, time 1000, remainder 37 and user u9 give
	 * 100037u9.
	 */
	private String GetMyPayRequestId(String myTime, String userId) {

		Random random = new Random();

		return myTime + (random.nextInt() % 10000) + userId;

	}

	/*
	 * customerNumber$requestId$amount$productName$time
	 */
	private String GetMyPayHmacString() {
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append(myProduct.CustomerNumber).append("$");
		sBuilder.append(myProduct.RequestId).append("$");
		sBuilder.append(myProduct.Amount).append("$");
		sBuilder.append(myProduct.ProductName).append("$");
		sBuilder.append(myProduct.time);

		// The result is passed to the plugin as the hmac extra in Pay.
		String hmac = YeepayUtils.hmacSign(sBuilder.toString(),
				"");

		Log.e(TAG, "hmac: " + hmac);

		return hmac;
	}
}
