/*
 * Orders material entries for display and sets their display tags. sortMaterials splits the list
 * into must, optional and choose-one groups, moves groups with a single member into the must
 * section, then refills the same list as must items, grouped items and optional items, setting
 * icon, color and spacer fields on each Material. groupByChoiceGroup and groupByCreditId bucket
 * items into lists by a key, and pickIconTag picks the group badge from group size and shade.
 */
package com.fenrevan.finaassistant.utils;

import android.text.TextUtils;
import android.view.View;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.entity.Material;
import com.fenrevan.finaassistant.entity.UploadParamsInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 材料按组进行分组排序的工具类
 */
public class MaterialGroupUtils {
	/**
	 * 单独的材料
	 */
	private static final int IC_ONE_WHITE = R.drawable.ic_one_half_n;
	/**
	 * 二选一的深色材料
	 */
	private static final int IC_A_DEEP = R.drawable.ic_a_half_deep;
	/**
	 * 二选一的浅色材料
	 */
	private static final int IC_A_SHAALOW = R.drawable.ic_a_half_shallow;
	/**
	 * 三选一的深色材料
	 */
	private static final int IC_ONETHREE_DEEP = R.drawable.ic_one_third_deep;
	/**
	 * 三选一的浅色材料
	 */
	private static final int IC_ONETHREE_SHALLOW = R.drawable.ic_one_third_shallow;
	/**
	 * 四选一的深色材料
	 */
	private static final int IC_ONEFOUR_DEEP = R.drawable.ic_one_four_deep;
	/**
	 * 四选一的浅色材料
	 */
	private static final int IC_ONEFOUR_SHALLOW = R.drawable.ic_one_four_shallow;
	/**
	 * 五选一的深色材料
	 */
	private static final int IC_ONEFIVE_DEEP = R.drawable.ic_one_five_deep;
	/**
	 * 五选一的浅色材料
	 */
	private static final int IC_ONEFIVE_SHALLOW = R.drawable.ic_one_five_shallow;
	/**
	 * 六选一的深色材料
	 */
	private static final int IC_ONESIX_DEEP = R.drawable.ic_one_six_deep;
	/**
	 * 六选一的浅色材料
	 */
	private static final int IC_ONESIX_SHALLOW = R.drawable.ic_one_six_shallow;

	/**
	 * 对材料进行分组排序 传入原始的list排完序填充到原始list中去
	 * 
	 * @param originalData
	 *            原始的材料数据
	 * @return 排序后的原始list
	 */
	public static List<Material> sortMaterials(List<Material> originalData) {

		List<Material> mustList = new ArrayList<Material>();
		List<Material> optionalInfos = new ArrayList<Material>();
		List<Material> mutexMaterials = new ArrayList<Material>();

		// IsMust is tested first, so a must material that also has a MustChoiceOneGroup still goes
		// to the must list.
		for (Material material : originalData) { // 遍历原始的list，分为必须，可选，多选一三个list
			if (material.IsMust) {
				material.showColorTag = View.GONE;
				mustList.add(material);
			} else if (TextUtils.isEmpty(material.MustChoiceOneGroup)) {// 没有组名的为可选材料
				material.showColorTag = View.GONE;
				optionalInfos.add(material);
			} else {
				material.showColorTag = View.VISIBLE;
				mutexMaterials.add(material);
			}
		}
		// The caller's list is reused as the result, so it must be modifiable and the caller sees
		// the new order in it.
		originalData.clear();// 清除原有数据

		Map<String, List<Material>> map = groupByChoiceGroup(mutexMaterials);// 按照MustChoiceOneGroup组名进行分组
		List<String> deleteList = new ArrayList<String>();// 装载需要移除的组
		for (Entry<String, List<Material>> entryMap : map.entrySet()) {
			List<Material> meterialList = entryMap.getValue();// 取出相同组名的材料
			// A group of one offers no choice, so it is treated as a must item and appended after
			// the original must items.
			if (meterialList.size() == 1) {// 说明只有一个材料
				deleteList.add(entryMap.getKey());
				Material singleMaterial = meterialList.get(0);
				singleMaterial.showColorTag = View.GONE;
				mustList.add(singleMaterial);
			}
		}
		// Keys are removed after the loop because removing from the map while iterating its entry
		// set would throw ConcurrentModificationException.
		for (String key : deleteList) {
			map.remove(key);
		}

		// /////////////////////////////////////////排序开始
		for (Material material : mustList) {
			material.icon_tag = R.drawable.ic_tag_must;// 必须材料的标签
			// Reference comparison marks only the last must item with a spacer; an empty mustList
			// never enters the loop, so get(-1) is never reached.
			if (material == mustList.get(mustList.size() - 1)) {// 该材料是必须组的最后一个材料
				material.showSpace = View.VISIBLE;
			}
			originalData.add(material);
		}
		boolean needChange = false;// 当前组是否用深色，逐组交替
		// HashMap iteration order is unspecified, so group order can vary; shades alternate deep,
		// shallow, deep, starting with the first group visited.
		for (Entry<String, List<Material>> entryMap : map.entrySet()) {
			if (needChange) {
				needChange = false;
			} else {
				needChange = true;
			}
			// 取出相同组名的材料
			List<Material> meterialList = entryMap.getValue();
			for (int i = 0; i < meterialList.size(); i++) {
				Material material = meterialList.get(i);
				if (needChange) {// 颜色是深色
					material.colorTag = R.color.building_deep;
				} else {
					material.colorTag = R.color.building_shallow;
				}
				// Example: every member of a three-item group on a deep turn gets
				// IC_ONETHREE_DEEP, and a group of seven or more gets the single-material icon.
				material.icon_tag = pickIconTag(meterialList.size(), needChange);
				if (i == meterialList.size() - 1) {// 组内最后一个材料显示间隔
					material.showSpace = View.VISIBLE;
				}
				else
				{
					material.showSpace = View.GONE;
				}
					
				originalData.add(meterialList.get(i));
			}
		}
		// Optional items get no showSpace value here, so they keep whatever they arrived with.
		for (Material material : optionalInfos) {
			material.icon_tag = R.drawable.ic_tag_option;// 可选材料的标签
			originalData.add(material);
		}
		// /////////////////////////////////////////排序结束
		return originalData;
	}

	/**
	 * 对传入的参数进行MustChoiceOneGroup分组
	 * 
	 * @param sourceList
	 *            原始多材料数据
	 * @return 返回分组后的map集合
	 */
	public static Map<String, List<Material>> groupByChoiceGroup(
			List<Material> sourceList) {
		// Each distinct group name becomes a key whose list keeps input order; sortMaterials
		// passes only items with a non-empty name.
		Map<String, List<Material>> map = new HashMap<String, List<Material>>();
		for (Material tempMaterial : sourceList) {
			if (map.containsKey(tempMaterial.MustChoiceOneGroup)) {
				map.get(tempMaterial.MustChoiceOneGroup).add(tempMaterial);
			} else {
				List<Material> offerList = new ArrayList<Material>();
				offerList.add(tempMaterial);
				map.put(tempMaterial.MustChoiceOneGroup, offerList);
			}
		}
		return map;
	}

	/**
	 * 按照Creditapplicationid对上传参数进行分组
	 * 
	 * @param drawList
	 *            需要分组的数据
	 * @param map
	 *            存放分组结果的map
	 * @return 传入的map
	 */
	public static Map<String, List<UploadParamsInfo>> groupByCreditId(
			List<UploadParamsInfo> drawList,
			Map<String, List<UploadParamsInfo>> map) {

		// A null or empty drawList returns the map unchanged; otherwise items are appended to the
		// caller's map, keeping what it already held.
		if (drawList != null && drawList.size() > 0) {
			for (int i = 0; i < drawList.size(); i++) {
				UploadParamsInfo tempMaterial = drawList.get(i);
				if (map.containsKey(tempMaterial.getCreditapplicationid())) {
					map.get(tempMaterial.getCreditapplicationid()).add(
							tempMaterial);
				} else {
					List<UploadParamsInfo> offerList = new ArrayList<UploadParamsInfo>();
					offerList.add(tempMaterial);
					map.put(tempMaterial.getCreditapplicationid(), offerList);
				}
			}
		}
		return map;
	}

	/**
	 * 根据组的大小和是否深色来选择选择某一张icon
	 * 
	 * @param count
	 *            组内材料数
	 * @param isDeep
	 *            是否深色
	 * @return icon的资源id
	 */
	private static int pickIconTag(int count, boolean isDeep) {
		int result;
		// From sortMaterials the count is always at least 2, since single groups were moved out,
		// so default only covers groups larger than six.
		switch (count) {
		case 2:
			result = isDeep ? IC_A_DEEP : IC_A_SHAALOW;
			break;
		case 3:
			result = isDeep ? IC_ONETHREE_DEEP : IC_ONETHREE_SHALLOW;
			break;
		case 4:
			result = isDeep ? IC_ONEFOUR_DEEP : IC_ONEFOUR_SHALLOW;
			break;
		case 5:
			result = isDeep ? IC_ONEFIVE_DEEP : IC_ONEFIVE_SHALLOW;
			break;
		case 6:
			result = isDeep ? IC_ONESIX_DEEP : IC_ONESIX_SHALLOW;
			break;
		default:
			result = IC_ONE_WHITE;
			break;
		}
		return result;
	}
}
