package com.pay;

public interface PayListener {

  void onPaySuccess(String PrepayId);

  void onPayFail(String message, String PrepayId);

  void onPayConfirm(String PrepayId);

}
