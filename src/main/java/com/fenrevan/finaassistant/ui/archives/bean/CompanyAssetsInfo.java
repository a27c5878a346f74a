/*
 * Holds a company's financial and asset figures as public Strings, including assets, liabilities,
 * equity, revenue, profit, costs, rent, areas, staff count and scale. It also holds yes-or-no
 * answers on loans, small loans, pending litigation, tax records and collateral. Nothing is parsed
 * or checked here, so any value may be null or free text. A derived figure, for example total
 * assets minus total liabilities, must be parsed and computed by the caller.
 */
package com.fenrevan.finaassistant.ui.archives.bean;

import java.io.Serializable;

public class CompanyAssetsInfo implements Serializable{
	public String TangibleNetWorth;
    public String AnnualBillingAmount;
    public String Trademark;
    public String WhetherTaxRecordsLastTwoYears;
    public String PlaceOfBusinessCategory;
    public String CustomerScale;
    public String Agency;
    public String Brand;
    public String FactoryArea;
    public String TotalOperatingCostsLastTwelveMonths;
    public String WhetherPendingLitigation;
    public String RegisteredCapital;
    public String ManagementSystemCertification;
    public String AverageMonthlyExpenditureValuationLast6MonthPublic;
    public String FixedAssets;
    public String NetProfitRateLastTwelveMonths;
    public String PlaceOfBusinessMonthlyRent;
    public String OfficeArea;
    public String TotalLiabilities;
    public String WhetherLoan;
    public String AnnualBusinessScale;
    public String WhetherSmallLoan;
    public String EmployeesNumber;
    public String OperatingCosts;
    public String CurrentAssets;
    public String MonthlyOperatingIncome;
    public String TotalAssets;
    public String WhetherAssetsUsedAsCollateral;
    public String ShareholdersEquity;
    public String TotalRevenueLastTwelveMonths;

    public String NetProfit;
    public String AverageMonthlyRevenueValuationLast6MonthPublic;

}
