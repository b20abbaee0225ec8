package com.demo.spmoney.skyking.Model;

/** A payment mode offered for top-ups. */
public class Paymentmodelist {
}
