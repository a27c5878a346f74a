/*
 * Collects an applicant's income, bank account, credit history, insurance, car and housing
 * details, including a second property, as public String fields. None of them is a number, boolean
 * or date type: counts such as MaxOverdueDays, amounts such as CarPrice and answers such as
 * DoHaveCar are all text, so callers must parse and validate them and expect null for anything not
 * set. Related fields are interleaved rather than grouped, so find them by prefix (Car, Housing,
 * SecondHousing, LifeInsurance) rather than by position.
 */
package com.fenrevan.finaassistant.ui.archives.bean;

import java.io.Serializable;

public class PersonalAssetsInfo implements Serializable{
	public String BankId;
    public String WhetherSmallLoan;
    public String AverageMonthlyIncomeLastSixMonths;
    public String AverageMonthlyPayLastSixMonths;
    public String AveragePersonalMonthlyIncome;
    public String AverageMonthlyFamilyIncome;
    /**
     * HasHousingLoan and the other Has, Is, DoHave and Whether fields are yes-or-no answers stored
     * as text, so checking one means comparing against the exact stored wording.
     */
    public String HasHousingLoan;
    public String HousingInvoiceDate;
    public String BankAccount;
    public String IsOnlyHouse;
    public String DoHaveCar;
    public String InsuranceCompany;
    public String OtherIncome;
    public String CurrentCityHousingLoanMonthly;
    public String HaveLifeInsurance;

    public String DoHaveHousing;
    public String CreditWithoutBad;
    public String IncomeMethod;
    public String CurrentCityHousingSituation;
    public String BankAccountName;
    public String DoHaveCreditCard;
    public String BranchBankName;
    public String CurrentCityLivingYears;
    /**
     * MaxOverdueDays and Months12OverdueNumber are counts held as text; a value of "30" must be
     * parsed to an integer before it can be compared with a limit.
     */
    public String MaxOverdueDays;
    public String HasCarLoan;
    public String Months12OverdueNumber;
    public String LivingYears;


    public String LifeInsuranceInsured;
    public String HousingIsRent;
    public String HousingIsAnyOtherOwner;

    public String OtherAsset;
    public String LifeInsuranceCommencementDate;

    public String LifeInsurancePaymentMethod;

    public String MaxQuataCreditCard;
    public String RestHousingLoan;
    public String CarPrice;

    public String CarLicensePlateNumber;
    public String CarAnnualInspectionValidity;
    public String CarBuyDate;
    public String CarAge;

	public String CarAutoInsuranceInsured;
	public String RestCarLoan;
	public String CarAutoInsurancePeriod;
	/**
	 * CarTotalValue is stored apart from CarPrice and is not computed from it here, so keeping the
	 * two consistent is left to the code that fills them.
	 */
	public String CarTotalValue;

	public String HousingType;
	public String CarUse;

    public String HousingMortgageArea;
    public String CarLoanAmount;

    /**
     * Nothing in this class ties the SecondHousing fields to DoHaveSecondHousing, so they can be
     * set whatever that answer holds.
     */
    public String SecondHousingOwerRelation;
    public String CarLoanRepayPeriods;

    public String CarLoanSettlementDate;
    public String HousingOwner;

    public String HousingPayer;
    public String CarHasMortgag;

    public String HousingMortgagor;
    public String HousingMortgagDate;

    public String HousingMortgagAmount;
    public String HousingMortgagEndDate;

    public String SecondHousingProvince;
    public String HousingRentBeginDate;
    public String SecondHousingCity;
    public String HousingRentEndDate;

    public String SecondHousingCourty;
    public String HousingCategory;

    public String SecondHousingAddress;
    public String HousingCompleteDate;

    public String CarBrands;
    public String DoHaveSecondHousing;
    public String HousingLoanRepayPeriods;
    public String HousingNo;
    public String CarSpaceType;
    public String HousingBuyer;
    public String CarNumber;
    public String HousingBuyDate;
    public String HousingNumber;
    public String HousingInvoiceAmount;
    public String CarBuyInfo;

    public String HousingSituation;

    public String HousingContractNo;

    /**
     * TotalHousingValue and HousingPrice are separate text values; no total is derived from the
     * other housing fields here.
     */
    public String TotalHousingValue;
    public String HousingPrice;

	public String HousingArea;

	public String HousingCertificateAwardDate;
    /**
     * HousingCountry through HousingAddress give the main property's location, kept separate from
     * the SecondHousing address fields.
     */
    public String HousingCountry;
    public String HousingProvince;
    public String HousingCity;
	
	public String HousingAddress;
	public String HousingComment;
}
