/*
 * Serializable credit outcome with date, line, period and note, all held as strings.
 */
package com.fenrevan.finaassistant.entity;

import java.io.Serializable;

public class CreditResult implements Serializable {

	public String CreditDate;

	public String LineOfCredit;

	public String CreditPeriod;

	public String CreditNote;
}
