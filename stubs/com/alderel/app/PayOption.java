// Stand-in for the ehoo billing SDK's order options: keeps the charge point, date and order id.
package com.alderel.app;

public class PayOption {

    String chargePoint;
    String orderDate;
    String orderID;

    public void setOpenChargePoint(String chargePoint) {
        this.chargePoint = chargePoint;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }
}
