package com.fenrevan.finaassistant;

/**
 * 常量
 */
public final class AppConstants {
	public static final int TYPE_ONE = 10;

	public static final int TYPE_TWO = 11;

	public static final int TYPE_THREE = 12;

	public static final int TYPE_FOUR = 20;

	/**
	 * 正则表达式模式
	 */
	public static final class RegexPatterns {

		/**
		 * 姓名正则表达式
		 */
		public static final String NAME_PATTERN = "^[\\u4e00-\\u9fa5\\.\\·]{2,30}$";

		/**
		 * 手机号码正则表达式
		 */
		public static final String PHONE_PATTERN = "^1\\d{10}$";
		/**
		 * 百分比
		 */
		public static final String PERCENT_PATTERN = "^(100|[1-9][0-9]?)$";
	}

	/**
	 * Intent Action 字符串
	 */
	public static final class IntentActions {
		/**
		 * 应用包名
		 */
		public static final String PACKAGE_NAME = "com.fenrevan.finaassistant";

		/**
		 * 设置头像广播
		 */
		public static final String ACTION_SET_HEAD_IMAGE = "com.fenrevan.finaassit.setheadimage";

		/**
		 * 档案-企业基本信息更新广播
		 */
		public static final String ACTION_COMPANY_BASIC_UPDATE = "com.fenrevan.finaassistant.archives.companybasic.update";

		/**
		 * 申请资料更新广播
		 */
		public static final String ACTION_APPLY_UPDATE = "com.fenrevan.finaassistant.apply.update";

		/**
		 * 附件信息更新广播
		 */
		public static final String ACTION_ATTACHMENT_UPDATE = "com.fenrevan.finaassistant.attachment.update";

		/**
		 * 定位广播
		 */
		public static final String ACTION_LOCATION = "com.fenrevan.finaassistant.action.location";

		/**
		 * 删除附件
		 */
		public static final String ACTION_ATTACHMENT_DELETE = PACKAGE_NAME
				+ ".update.attachment.delete";

	}

	/**
	 * 档案与信用申请的公共表
	 */
	public static final class CreditTables {
		/**
		 * 档案与信用申请共用的表名
		 */
		public static final class CreditTableNames {
			/**
			 * 个人信息表
			 */
			public static final String PERSON_INFO_TABLE = "CreditPersonInfo";
			/**
			 * 居住信息表
			 */
			public static final String LIVING_INFO_TABLE = "CreditLivingInfo";

			/**
			 * 家庭成员表
			 */
			public static final String FAMILY_INFO_TABLE = "CreditFamilyInfo";

			/**
			 * 资产信息表
			 */
			public static final String ASSETS_INFO_TABLE = "CreditAssetsInfo";

			/**
			 * 联系人表
			 */
			public static final String LINKMAN_TABLE = "CreditLinkman";

			/**
			 * 企业信息表
			 */
			public static final String COMPANY_INFO_TABLE = "CreditCompanyInfo";

			/**
			 * 信用申请-企业资产信息表
			 */
			public static final String COMPANY_ASSETS_INFO_TABLE = "CreditCompanyAssetsInfo";

			/**
			 * 信用申请-企业资质信息表
			 */
			public static final String COMPANY_QUALIFICATIONS_INFO_TABLE = "CreditCompanyQualificationsInfo";

			/**
			 * 信用申请-企业主要客户表
			 */
			public static final String COMPANY_CUSTOMER_INFO_TABLE = "CreditCompanyCustomerInfo";

			/**
			 * 信用申请-企业签约信息表
			 */
			public static final String COMPANY_SIGNING_INFO_TABLE = "CreditCompanySigningInfo";

			/**
			 * 信用申请-企业办公信息表
			 */
			public static final String COMPANY_OFFICE_INFO_TABLE = "CreditCompanyOfficeInfo";

			/**
			 * 信用申请-企业法人信息表
			 */
			public static final String COMPANY_CORPORATION_INFO_TABLE = "CreditCompanyCorporationInfo";

			/**
			 * 信用申请-企业会费表
			 */
			public static final String COMPANY_MEMBER_FEE_TABLE = "CreditCompanyMemberFee";

			/**
			 * 信用申请-一般申请表
			 */
			public static final String APPLICATION_GENERAL_TABLE = "CreditApplicationGeneral";

			/**
			 * 信用申请-借款担保人等申请表
			 */
			public static final String BORROW_GUARANT_MAN_TABLE = "CreditBorrowGuarantMan";

			/**
			 * 信用申请-房产主信息
			 */
			public static final String HOUSING_OWNER_INFO_TABLE = "CreditHousingOwerInfo";

			/**
			 * 信用申请-企业纳税查询表
			 */
			public static final String COMPANY_TAX_INFO_TABLE = "CreditCompanyTaxInfo";

		}
	}

	public static final class ApiUrls {

		/**
		 * 基地址
		 */
		public static final String BASE_URL = "http://www.finance-portal.example/";
		/**
		 * 消息服务器主机
		 */
		public static final String MESSAGE_HOST = "msg.finance-portal.example";
		/**
		 * 基准端口
		 */
		public static final int DEFAULT_PORT = 3014;
		/**
		 * 手机端升级页面地址
		 */
		public static final String MOBILE_UPDATE_URL = "http://m.finance-portal.example/AppLocal/UpdateCustomerApp?ticks=";
		/**
		 * 登录URL
		 */
		public static final String LOGIN_URL = BASE_URL + "api_v2/Customer/Login";
		/**
		 * 版本更新URL
		 */
		public static final String APP_VERSION_URL = BASE_URL + "api_v2/AppVersion/AndroidCustomer";
		/**
		 * 常用正则脚本js的地址
		 */
		public static final String REGEXP_SCRIPT_URL = BASE_URL + "Content2/scripts/CommonRegExpForMobile.js";
		/**
		 * 省市县联动要用的json文件地址
		 */
		public static final String PROVINCE_CITY_SCRIPT_URL = BASE_URL + "Content2/scripts/ProvinceCityCounty.js";
		/**
		 * 职业下拉框数据
		 */
		public static final String VOCATION_DATA_URL = BASE_URL + "CommonData/SelectVocationData";
		/**
		 * 默认VIP主管头像
		 */
		public static final String ASSISTANT_IMAGE_URL = BASE_URL + "Content/images/assistant.jpg";
		/**
		 * App端附件配置URL
		 */
		public static final String ATTACHMENT_CONFIG_SELECT_URL = BASE_URL + "api_v2/ConfigFundProductApplicationAttachment/Select";
		/**
		 * 关于我们的URL
		 */
		public static final String ABOUT_URL = BASE_URL + "AppInternalPage/aboutus.html";
		/**
		 * 关于我们--征税版
		 */
		public static final String ABOUT_ZS_URL = BASE_URL + "AppInternalPage/aboutus-zs.html";
		/**
		 * 新功能介绍URL
		 */
		public static final String NEW_FEATURE_URL = BASE_URL + "AppInternalPage/newfeature-a.html";
		/**
		 * 获取业务员的URL
		 */
		public static final String OWNER_PERSON_URL = BASE_URL + "api_v2/Customer/Self/OwnerPerson?CustomerPersonInfoId=";
		/**
		 * 更新客户中文名称的URL
		 */
		public static final String CHANGE_CUSTOMER_NAME_URL = BASE_URL + "api_v2/Customer/ChangeCustomerName/";
		/**
		 * 上传附件
		 */
		public static final String ATTACHMENT_UPLOAD_URL = BASE_URL + "api_v2/CreditApplicationAttachment/UploadFile";
		/**
		 * 上传附件基地址。
		 */
		public static final String ATTACHMENT_BASE_URL = BASE_URL + "api_v2/CreditApplicationAttachment/";
		/**
		 * 获取所有可选的产品类型
		 */
		public static final String ALL_CANDIDATE_PRODUCT_TYPES_URL = BASE_URL
				+ "api_v2/FundProduct/GetAllCandidateProductTypesForAppUser";
		/**
		 * 常用职业
		 */
		public static final String COMMON_OCCUPATION_URL = BASE_URL + "api_v2/CommonOccupation";
		/**
		 * 担保人信息历史资料
		 */
		public static final String BORROW_GUARANT_HISTORY_URL = BASE_URL + "api_v2/CreditApplicationExt/CreditBorrowGuarantMen/history/";
		/**
		 * 放款打包-获取最新的合同
		 */
		public static final String ELECTRONIC_FILE_LATEST_URL = BASE_URL + "api_v2/CreditElectronicFileVersion/latested";

		/**
		 * 放款打包--获取某个合同的具体信息
		 */
		public static final String ELECTRONIC_FILE_GET_URL = BASE_URL + "api_v2/CreditElectronicFileVersion/get/";

		/**
		 * 银行下拉框数据
		 */
		public static final String BANK_DATA_URL = BASE_URL + "CommonData/SelectBank";

		/**
		 * 获取问卷调查产品URL
		 */
		public static final String QUESTIONNAIRE_PRODUCT_LIST_URL = BASE_URL + "api_v2/FundProJiMuQuestionnaire/GetQuestionnaireProductList";
		/**
		 * 获取问卷调查记录URL
		 */
		public static final String QUESTIONNAIRE_USER_RECORD_URL = BASE_URL + "api_v2/FundProJiMuQuestionnaireV3/FundProductQuestUserRecord";
		/**
		 * 保存问卷调查URL
		 */
		public static final String SAVE_QUESTIONNAIRE_URL = BASE_URL + "api_v2/FundProJiMuQuestionnaire/SaveQuestionnaire";
		/**
		 * 获取位置信息URL
		 */
		public static final String GEOCODER_URL = "http://apis.map.qq.com/ws/geocoder/v1?key=YOUR_MAP_API_KEY&location=";
		/**
		 * 判断是否可以创建申请
		 */
		public static final String CHECK_CAN_CREATE_URL = BASE_URL
				+ "api_v2/CreditApplication/CheckCanCreate?CustomerPersonInfoId=%s&FundProductId=%S&CustomerCompanyInfoId=%s";
		/**
		 * 信用申请附件接口基地址
		 */
		public static final String CREDIT_APPLICATION_ATTACHMENT_URL = BASE_URL + "api_v2/CreditApplicationAttachment";
		/**
		 * 个人客户修改密码
		 */
		public static final String CHANGE_PASSWORD_URL = BASE_URL + "api_v2/Customer/Self/do/ChangePassword";

		/**
		 * 客户个人信息
		 */
		public static final String CUSTOMER_PERSON_INFO_URL = BASE_URL + "api_v2/Customer/Self/CustomerPersonInfo";

		/**
		 * 获取App客户基本信息
		 */
		public static final String APP_CUSTOMER_URL = BASE_URL + "api_v2/CreditApplication/AppCustomer";

		/**
		 * 产品公开接口基地址
		 */
		public static final String FUND_PRODUCT_PUBLIC_URL = BASE_URL + "api_v2/FundProduct/Public/";
		/**
		 * 客户的企业ID和名称
		 */
		public static final String CUSTOMER_COMPANY_NAME_IDS_URL = BASE_URL + "api_v2/Customer/Self/CustomerCompanyInfo/NameIds";

		/**
		 * 信用申请企业信息
		 */
		public static final String CREDIT_COMPANY_INFO_URL = BASE_URL + "api_v2/CreditApplicationExt/app/CreditCompanyInfo";

		/**
		 * 创建申请
		 */
		public static final String CREATE_FOR_CUSTOMER_URL = BASE_URL + "api_v2/CreditApplication/CreateForCustomer";

		/**
		 * 头像相关
		 */

		public static final String GET_CURRENT_AVATAR_URL = BASE_URL + "api_v2/UserAvatar/GetUserCurrentAvatar";

		public static final String ADD_AVATAR_URL = BASE_URL + "api_v2/UserAvatar/AddUserAvatar";

		public static final String SET_CURRENT_AVATAR_URL = BASE_URL + "api_v2/UserAvatar/SetCurrentAvatar/";

		public static final String GET_AVATAR_LIST_URL = BASE_URL + "api_v2/UserAvatar/GetUserAvatarList";

		public static final String DELETE_AVATARS_URL = BASE_URL + "api_v2/UserAvatar/DeleteUserAvatars";

		/**
		 * 签到相关
		 */
		public static final String SIGN_IN_URL = BASE_URL + "api_v2/User/SignIn";

		public static final String CUSTOMER_SIGNS_URL = BASE_URL + "api_v2/User/CustomerSigns";

		public static final String SIGN_SETTING_URL = BASE_URL + "api_v2/User/SignSetting";

		/**
		 * 附件配置基URL
		 */

		public static final String ATTACHMENT_CONFIG_BY_PRODUCT_URL = BASE_URL + "api_v2/ConfigFundProductApplicationAttachment/SelectByFundProductId/";

		/**
		 * 产品附件模板
		 */
		public static final String ATTACH_TEMPLATE_URL = BASE_URL + "api_v2/FundProduct/AttachTemplate/";

		/**
		 * 增加产品点赞
		 */
		public static final String ADD_PRAISE_URL = BASE_URL + "API/FundProduct2/AddPraise/";

		/**
		 * 获取附件样图
		 */
		public static final String SAMPLE_IMAGE_URL = BASE_URL + "api_v2/FundProduct/GetFundProductAttachmentSampleImageForApp/";

		/**
		 * 通讯录上传记录
		 */
		public static final String PHONE_BOOK_SYNC_LOG_URL = BASE_URL + "api_v2/CreditPhoneBookSyncLog/Customer?customerPersonInfoId=";

		/**
		 * 电话通话清单
		 */
		public static final String PHONE_BOOK_INFO_URL = BASE_URL + "api_v2/CreditPhoneBookInfo/GetCreditPhoneBookInfoes?SynLogId=";

		/**
		 * 帮助
		 */
		public static final String HELP_URL = BASE_URL + "AppInternalPage/web-help/help.html";

		/**
		 * 验证信息是否填写完整
		 */
		public static final String VALIDATE_INFO_URL = BASE_URL + "MemberAPI/CreditRequest/ValidateInfomation";

		/**
		 * 获取活动的参与情况
		 */
		public static final String SALES_PROMOTION_RESULT_URL = BASE_URL + "api_v2/SalesPromotion/Result/Mine";

		/**
		 * 加入活动URL
		 */
		public static final String SALES_PROMOTION_JOIN_URL = BASE_URL + "api_v2/SalesPromotion/JoinIn/PingAn";
		/**
		 * 附件列表
		 */
		public static final String ATTACHMENT_LIST_URL = BASE_URL + "api_v2/CreditApplicationAttachment";

		/**
		 * 删除附件URL
		 */
		public static final String ATTACHMENT_DELETE_URL = BASE_URL + "api_v2/CreditApplicationAttachment/Delete";

		/**
		 * 删除签约照片
		 */
		public static final String DELETE_SIGN_INFO_ATTACHMENT_URL = BASE_URL + "api_v2/CreditApplicationAttachment/DeleteSignInfoAttachment?creditApplicationAttachmentIds=";

		/**
		 * 批量删除附件
		 */
		public static final String DELETE_MULTI_ATTACHMENT_URL = BASE_URL + "api_v2/CreditApplicationAttachment/DeleteMulti?creditApplicationAttachmentIds=";

		/**
		 * 重置手机号码
		 */
		public static final String RESET_PHONE_URL = BASE_URL + "api_v2/User/ResetPhoneNo?newPhoneNo=";

		/**
		 * 获取验证码
		 */
		public static final String VERIFY_CODE_URL = BASE_URL + "api_v2/User/GetVerifyCode?phoneNo=";

		/**
		 * 获取注册验证码
		 */
		public static final String REGISTER_VERIFY_CODE_URL = BASE_URL + "api_v2/User/GetRegisterVerifyCode?phoneNo=";

		/**
		 * 注册
		 */
		public static final String REGISTER_URL = BASE_URL + "api_v2/Customer/Register";

		/**
		 * 验证验证码
		 */
		public static final String VERIFY_VERIFY_CODE_URL = BASE_URL + "api_v2/User/VerifyVerifyCode?phoneNo=";
		/**
		 * 重置密码
		 */
		public static final String RESET_PASSWORD_URL = BASE_URL + "api_v2/User/ResetPassword?phoneNo=";
		/**
		 * 修改密码接口
		 */
		public static final String CHANGE_PASSWORD_ALT_URL = BASE_URL + "api_v2/Customer/Self/do/ChangePassword";

		/**
		 * 验证密码
		 */
		public static final String VERIFY_PASSWORD_URL = BASE_URL + "api_v2/User/VerifyPassword?password=";

		/**
		 * 获取要修改的手机号的验证码
		 */
		public static final String RESET_PHONE_VERIFY_CODE_URL = BASE_URL + "api_v2/User/GetResetPhoneNoVerifyCode?newPhoneNo=";

		/**
		 * 热销产品URL
		 */
		public static final String HOT_PRODUCTS_URL = BASE_URL + "api_v2/FundProduct/Customer/HotProducts?productType=";
		/**
		 * 全部产品URL
		 */
		public static final String ALL_PRODUCTS_URL = BASE_URL + "api_v2/FundProduct/Customer/AllProducts?productType=";

		/**
		 * 获取客户可以申请的消费类产品列表
		 */
		public static final String CAN_APPLY_CONSUME_PRODUCT_URL = BASE_URL + "api_v2/FundProduct/CustomerCanApplyConsumeFundProduct";

		/**
		 * 企业的主要客户
		 */
		public static final String CUSTOMER_COMPANY_CUSTOMER_INFO_URL = BASE_URL + "api_v2/Customer/CustomerCompanyCustomerInfo?creditApplicationId=";

		/**
		 * 企业的签约信息
		 */
		public static final String CUSTOMER_COMPANY_SIGNING_INFO_URL = BASE_URL + "api_v2/Customer/CustomerCompanySigningInfo?creditApplicationId=";

		/**
		 * 企业的资质信息
		 */
		public static final String CUSTOMER_COMPANY_QUALIFICATIONS_URL = BASE_URL + "api_v2/Customer/CustomerCompanyQualificationsInfo?creditApplicationId=";

		/**
		 * 根据ID删除附件
		 */
		public static final String DELETE_ATTACHMENT_BY_ID_URL = BASE_URL + "api_v2/CreditApplicationAttachment/Delete?creditApplicationAttachmentId=";
		/**
		 * 获取客户个人信息
		 */
		public static final String CUS_PERSON_GET_URL = BASE_URL + "MemberAppAPI/CusPerson/Get";
		/**
		 * 分享页面URL【标准的分享】
		 */
		public static final String SHARE_URL = BASE_URL + "AppInternalPage/Share/share.htm";
		/**
		 * 分享页面URL【客户分享】
		 */
		public static final String CUSTOMER_SHARE_URL = BASE_URL + "AppInternalPage/customerShare/index.html";
		/**
		 * 各个产品的产品名称和ID的对应列表
		 */
		public static final String FINANCE_PRODUCT_LIST_URL = BASE_URL + "APINonLogin/FinaceProduct/List";
		/**
		 * 审核记录URL
		 */
		public static final String APPROVE_RECORD_URL = BASE_URL + "api_v2/CreditApplication/self/do/ApproveRecord";

		/**
		 * 保存附件
		 */
		public static final String ATTACHMENT_SAVE_V2_URL = BASE_URL + "API/CreditApplicationAttachment/SaveV2";

		/**
		 * 获取所有类型附件的URL
		 */
		public static final String getAttachmentTypesUrl(String id) {
			return ATTACHMENT_BASE_URL + id + "/Types";
		}

		/**
		 * 信用申请扩展信息URL
		 * 
		 * @param suffix
		 *            子路径
		 * @return
		 */
		public static final String getCreditApplicationExtUrl(String id, boolean isCustomer, String suffix) {
			return BASE_URL + "api_v2/CreditApplicationExt/" + id + "/" + suffix + "?isCustomer=" + isCustomer;
		}

		/**
		 * 信用申请扩展信息URL，客户的GET请求附带企业ID
		 * 
		 * @param suffix
		 *            子路径
		 * @param customerCompanyInfoId
		 *            企业ID
		 * @param httpMethod
		 *            请求方式
		 * @return
		 */
		public static final String getCreditApplicationExtUrlWithCompany(String id, boolean isCustomer, String suffix,
				String customerCompanyInfoId, String httpMethod) {
			String url = BASE_URL + "api_v2/CreditApplicationExt/" + id + "/" + suffix + "?isCustomer=" + isCustomer;
			return isCustomer && "GET".equals(httpMethod)
					? new StringBuilder(String.valueOf(url)).append("&customerCompanyInfoId=").append(customerCompanyInfoId).toString() : url;
		}

		/**
		 * 获取某个表的编辑配置
		 * 
		 * @param id
		 * @param tableName 表名
		 * @return
		 */
		public static final String getConfigForEditUrl(String id, String tableName) {
			return BASE_URL + "api_v2/CreditApplicationTemplate/GetConfigForEdit?CreditApplicationId=" + id + "&TableName=" + tableName;
		}

		/**
		 * 删除联系人
		 * 
		 * @param id
		 * @param isCustomer
		 * @return
		 */
		public static final String deleteCreditLinkmanUrl(String id, boolean isCustomer, String linkmanId) {
			return BASE_URL + "api_v2/CreditApplicationExt/" + id + "/CreditLinkman/Delete?isCustomer=" + isCustomer + "&CustomerLinkmanId=" + linkmanId;
		}

		/**
		 * 删除企业资质信息
		 * 
		 * @param id
		 * @param isCustomer
		 * @param qualificationsId
		 * @return
		 */
		public static final String deleteCreditCompanyQualificationsUrl(String id, boolean isCustomer, String qualificationsId) {
			return BASE_URL + "api_v2/CreditApplicationExt/" + id + "/CreditCompanyQualificationsInfo/Delete?isCustomer=" + isCustomer + "&CustomerCompanyQualificationsInfoId=" + qualificationsId;
		}

		/**
		 * 删除会费信息
		 * 
		 * @param id
		 * @param isCustomer
		 * @param memberFeeId
		 * @return
		 */
		public static final String deleteCreditCompanyMemberFeeUrl(String id, boolean isCustomer, String memberFeeId) {
			return BASE_URL + "api_v2/CreditApplicationExt/" + id + "/CreditCompanyMemberFee/Delete?isCustomer=" + isCustomer + "&CustomerCompanyMemberFeeId=" + memberFeeId;
		}

		/**
		 * 获取产品的信用申请步骤
		 * 
		 * @param productId
		 * @return
		 */
		public static final String getCreditStepsUrl(String productId) {
			return BASE_URL + "api_v2/FundProduct/" + productId + "/CreditSteps";
		}

		/**
		 * 获取客户的企业ID和名称
		 */
		public static final String getCustomerCompanyNameIdsUrl(String customerId) {
			return BASE_URL + "api_v2/Customer/" + customerId + "/CustomerCompanyInfo/NameIds";
		}

		/**
		 * 材料的完整性
		 * 
		 * @param id
		 * @param isCustomer
		 * @param customerCompanyInfoId
		 * @return
		 */
		public static String getInputIntegrityUrl(String id, boolean isCustomer, String customerCompanyInfoId) {
			return BASE_URL + "api_v2/CreditApplicationExt/" + id + "/InputIntegrity?isCustomer=" + isCustomer + "&CustomerCompanyInfoId=" + customerCompanyInfoId;
		}

		/**
		 * 获取客户信息
		 * 
		 * @param id
		 * @return
		 */
		public static final String getCustomerCoreDatasUrl(String id) {
			return BASE_URL + "api_v2/CreditApplicationExt/" + id + "/CustomerCoreDatas";
		}

		/**
		 * 删除借款担保人信息URL
		 * 
		 * @param id
		 * @param manId
		 * @param isCustomer 
		 * @return
		 */
		public static final String deleteBorrowGuarantManUrl(String id, String manId, boolean isCustomer) {
			return BASE_URL + "api_v2/CreditApplicationExt/CreditBorrowGuarantMan/" + id + "/delete?" + "CreditBorrowGuarantManId=" + manId+"&isCustomer="+isCustomer;
		}

		/**
		 * 保存借款担保人信息URL
		 * 
		 * @return
		 */
		public static final String saveBorrowGuarantManUrl(String id, boolean isCustomer) {
			return BASE_URL + "api_v2/CreditApplicationExt/CreditBorrowGuarantMan/save?" +  "isCustomer=" + isCustomer;
		}

		public static final String getBorrowGuarantMenUrl(String id, boolean isCustomer) {
			return BASE_URL + "api_v2/CreditApplicationExt/CreditBorrowGuarantMen/" + id + "?isCustomer=" + isCustomer;
		}

		/**
		 * 获取房产主信息
		 * 
		 * @param id
		 * @param isCustomer
		 * @return
		 */
		public static final String getHousingOwnerInfoUrl(String id, boolean isCustomer) {
			return BASE_URL + "api_v2/CreditApplicationExt/" + id + "/CreditHousingOwerInfo?isCustomer=" + isCustomer;
		}

		/**
		 * 删除房产主信息
		 * 
		 * @param id
		 * @param hoId
		 * @return
		 */
		public static final String removeHousingOwnerInfoUrl(String id, String hoId) {
			return BASE_URL + "api_v2/CreditApplicationExt/" + id + "/RemoveCreditHousingOwerInfo/" + hoId;
		}

		/**
		 * 获取企业纳税信息
		 * 
		 * @param id
		 * @param isCustomer
		 * @param companyId
		 * @return
		 */
		public static final String getCompanyTaxInfoUrl(String id, boolean isCustomer, String companyId) {
			return BASE_URL + "api_v2/CreditApplicationExt/" + id + "/CreditCompanyTaxInfo?isCustomer=" + isCustomer + "&customerCompanyInfoId=" + companyId;
		}

		/**
		 * 删除企业纳税信息
		 * 
		 * @param id
		 * @param companyTaxId
		 * @param isCustomer
		 * @return
		 */
		public static final String deleteCompanyTaxInfoUrl(String id, String companyTaxId, boolean isCustomer) {
			return BASE_URL + "api_v2/CreditApplicationExt/" + id + "/CreditCompanyTaxInfo/Delete?creditCompanyTaxInfoId=" + companyTaxId + "&isCustomer=" + isCustomer;
		}

		/**
		 * 签约信息-获取合同原件照片
		 */
		public static final String getSignInfoContractPhotosUrl(String id) {
			return BASE_URL + "api_v2/CreditApplicationExt/" + id + "/SignInfoContractPhotos";
		}

		/**
		 * 签约信息--获取签约信息
		 */
		public static final String getSignInfoBasicUrl(String id) {
			return BASE_URL + "api_v2/CreditApplicationExt/" + id + "/SignInfoBasic";
		}

		/**
		 * 签约信息--获取当前签约照片URL
		 */
		public static final String getSignInfoPhotosUrl(String id) {
			return BASE_URL + "api_v2/CreditApplicationExt/" + id + "/SignInfoPhotos";
		}

		/**
		 * 获取某个群组所有成员的URL
		 */
		public static String getMsgGroupMembersUrl(String tag) {
			return BASE_URL + "api_v2/MsgGroupMemberInfo/" + tag + "/getMembers";
		}

		/**
		 * 档案--获取基本信息URL
		 */
		public static final String getCreditApplicationGeneralUrl(String id) {
			return BASE_URL + "api_v2/CreditApplicationExt/" + id + "/CreditApplicationGeneral?isCustomer=false";
		}

		/**
		 * 取消创建的申请
		 */
		public static final String cancelCreditApplicationUrl(String id) {
			return BASE_URL + "api_v2/CreditApplication/" + id + "/do/Cancel";
		}

		/**
		 * 提交信用申请的URL
		 */
		public static String submitCreditApplicationUrl(String id) {
			return BASE_URL + "api_v2/CreditApplication/" + id + "/do/Submit";
		}

		/**
		 * 获取可以发起申请的产品
		 * 
		 * @param companyId
		 * @param customerId
		 * @param productType
		 *            产品类别，-1时不传
		 * @return
		 */
		public static final String getCanApplyBusinessUrl(String companyId, String customerId, int productType) {
			if (-1 == productType) {
				return BASE_URL + "api_v2/FundProduct/CanAppalyBusiness2?customerCompanyInfoId=" + companyId + "&customerPersonInfoId=" + customerId;
			} else {
				return BASE_URL + "api_v2/FundProduct/CanAppalyBusiness2?customerCompanyInfoId=" + companyId + "&customerPersonInfoId=" + customerId + "&ProductType=" + productType;
			}
		}

		/**
		 * 档案--征信报告的URL
		 */
		public static final String getCreditReportRecordsUrl(String id) {
			return BASE_URL + "api_v2/CustomerCreditReport/Records?customerPersonInfoId=" + id;
		}

		/**
		 * 获取用户可查看的档案URL
		 * 
		 * @param userId
		 * @param userIds
		 * @return
		 */
		public static String getViewUserPersonsUrl(String userId, String userIds) {
			return BASE_URL + "api_v2/User/getViewUserPersons?userIds=" + userIds;
		}

		public static String getCreditPhoneBookInfoUrl(String id, boolean isCustomer) {
			return BASE_URL + "api_v2/CreditApplicationExt/" + id + "/CreditPhoneBookInfo?isCustomer=" + isCustomer;
		}

		public static String getCreditPhoneBookInfoUrlV2(String id, boolean isCustomer) {
			return BASE_URL + "api_v2/CreditApplicationExt/" + id + "/CreditPhoneBookInfo?isCustomer=" + isCustomer;
		}

		/**
		 * 运营商账号登录与验证（action：Info、SendCode、ImageCode、Login、SendVerifyCode、Verify）
		 */
		public static String getOperatorUrl(String id, String action) {
			return BASE_URL + "api_v2/CreditApplicationExt/" + id + "/Operator/" + action;
		}

		/**
		 * 从运营商获取的通话记录
		 */
		public static String getCreditCallRecordsUrl(String id, boolean isCustomer) {
			return BASE_URL + "api_v2/CreditApplicationExt/" + id + "/CreditCallRecord?isCustomer=" + isCustomer;
		}

		/**
		 * 获取上次的通讯录同步日志信息
		 * 
		 * @param id
		 * @param isCustomer
		 * @return
		 */
		public static String getLastPhoneBookSyncLogUrl(String id, boolean isCustomer) {
			return BASE_URL + "api_v2/CreditApplicationExt/" + id + "/LastCreditPhoneBookSyncLog?isCustomer=" + isCustomer;
		}

		/**
		 * 导入签约人信息的URL
		 */
		public static final String getSignInfoImportSignatoriesUrl(String id) {
			return BASE_URL + "api_v2/CreditApplicationExt/" + id + "/SignInfoImportSignatories";
		}

		/**
		 * 签约信息--获取签约人基本信息
		 */
		public static final String getSignInfoSignatoriesUrl(String id) {
			return BASE_URL + "api_v2/CreditApplicationExt/" + id + "/SignInfoSignatories";
		}

		/**
		 * 签约信息--删除某个签约人
		 */
		public static final String removeSignInfoSignatoryUrl(String id, String signatoryId) {
			return BASE_URL + "api_v2/CreditApplicationExt/" + id + "/RemoveSignInfoSignatory" + "?CreditAppContratctSignatoryId=" + signatoryId;
		}

		/**
		 * 获取基本的签约信息。
		 */
		public static final String getBasicSignInfoUrl(String id) {
			return BASE_URL + "api_v2/CreditApplicationExt/" + id + "/SignInfoBasic";
		}

		/**
		 * 获档案个人信息的Url。
		 */
		public static final String getCreditPersonInfoUrl(String id) {
			return BASE_URL + "api_v2/CreditApplicationExt/" + id + "/CreditPersonInfo" + "?isCustomer=false";
		}

		/**
		 * 获取签约人列表
		 */
		public static final String getSignatoriesUrl(String id) {
			return BASE_URL + "api_v2/CreditApplicationExt/" + id + "/SignInfoSignatories";
		}

		/**
		 * 查询征信的Url。根据客户个人信息ID查询
		 */
		public static final String getCreditReportInfoByCustomerUrl(String id) {
			return BASE_URL + "api_v2/CustomerCreditReport/GetCreditReportInfo?CustomerPersonInfoId=" + id;
		}

		/**
		 * 更新身份证号码到档案
		 * 
		 * @param customerPersonId
		 * @param idNumber
		 * @return
		 */
		public static final String updateCustomerIdCardUrl(String customerPersonId, String idNumber) {
			return BASE_URL + "api_v2/Customer/UpdateCustomerIdCard/" + customerPersonId + "/" + idNumber;
		}

		/**
		 * 查询征信的Url。根据申请ID查询
		 */
		public static final String getCreditReportInfoByApplicationUrl(String id) {
			return BASE_URL + "api_v2/CustomerCreditReport/GetCreditReportInfo?CreditApplicationId=" + id;
		}
		/**
		 * 获取档案的个人信息url
		 * @param id
		 * @return
		 */
		public static final String getCreditPersonInfoWithCustomerUrl(String id, boolean isCustomer) {
			return BASE_URL + "api_v2/CreditApplicationExt/" + id + "/CreditPersonInfo" + "?isCustomer=" + isCustomer;
		}
		/**
		 * 获取某个申请授权的基本信息
		 */
		public static String getAuthorizeInfoUrl(String id) {
			return BASE_URL + "api_v2/CreditApplication/AuthorizeInfo/" + id;
		}
		
		/**
		 * 获取企业资质配置的url
		 * @param id
		 * @return
		 */
		public static String getCompanyQualificationsConfigUrl(String id) {
			return BASE_URL + "api_v2/CreditApplicationTemplate/GetConfigForEdit?CreditApplicationId=" + id + "&TableName=" + AppConstants.CreditTables.CreditTableNames.COMPANY_QUALIFICATIONS_INFO_TABLE;
		}
		/**
		 * 获取审批记录的URL
		 * @param id
		 * @return
		 */
		public static String getApproveRecordUrl(String id) {
			return BASE_URL + "api_v2/CreditApplication/" + id + "/ApproveRecord";
		}
	}

}
