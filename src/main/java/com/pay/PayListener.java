/*
 * Callbacks for a payment flow, each keyed by its prepay id; a failure also carries a message.
 */
package com.pay;

public interface PayListener {

  void onPaySuccess(String prepayId);

  void onPayFail(String message, String prepayId);

  void onPayConfirm(String prepayId);

}
