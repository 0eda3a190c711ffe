/*
 * Lazily created process-wide singleton holding a mutable payment-result error code that starts at
 * a fixed negative value until set. getInstance is synchronized, so concurrent first calls create
 * only one instance.
 */
package com.melnoto.pcb.ui.activity.business;

public class BusinessUtil {

	private static BusinessUtil singleton = null;
	private int mPaymentResultErrorCode = -9548451;

	public synchronized static BusinessUtil getInstance() {
		if (singleton == null) {
			singleton = new BusinessUtil();
		}
		return singleton;
	}

	public int getmPaymentResultErrorCode() {
		return mPaymentResultErrorCode;
	}

	public void setmPaymentResultErrorCode(int mPaymentResultErrorCode) {
		this.mPaymentResultErrorCode = mPaymentResultErrorCode;
	}
}
