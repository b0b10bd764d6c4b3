/*
 * Hides rows of an insurance detail screen whose price or list values are missing. The caller
 * builds the object with a fragment name, that fragment's data object and its row layouts, then
 * calls getAttributes. getAttributes picks the data type from the name, casts the data and passes
 * it to the matching method overload. That overload calls each matching getter of the data class
 * by reflection and sets the mapped row to GONE when the getter returns null. The same list, with
 * some rows hidden, is returned.
 */
package com.zy.cpvb.utils;

import android.view.View;
import android.widget.RelativeLayout;

import com.zy.cpvb.entity.EconomicInsureData;
import com.zy.cpvb.entity.LuxuryInsureData;
import com.zy.cpvb.entity.OptionalInsureData;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class FragmentDisplayUtil {
    /**
     * Selects the branch in getAttributes, and must be non-null because equals is called on it.
     */
    private String mFragmentName;
    /**
     * Must be an instance of the data class that matches mFragmentName, otherwise the cast in the
     * display helpers throws ClassCastException.
     */
    private Object mFragmentData;
    /**
     * Rows are addressed by position, and each overload hard-codes which index belongs to which
     * getter, so the list order must follow the layout those indices assume.
     */
    private List<RelativeLayout> mList;
    /**
     * Only stores the references; no work happens until getAttributes runs.
     */
    public FragmentDisplayUtil(String FragmentName, Object FragmentData, List<RelativeLayout> List) {
        mFragmentName = FragmentName;
        mFragmentData = FragmentData;
        mList = List;
    }

    /**
     * Matches are exact and case-sensitive. Any name other than the two checked, including a
     * misspelt one, falls through to optional handling, so the data must then be
     * OptionalInsureData.
     */
    public List<RelativeLayout> getAttributes() {
        if (mFragmentName.equals("EconomicFragment")) {
            return displayEconomicFragment(mFragmentData, mList);
        } else if (mFragmentName.equals("LuxuryFragment")) {
            return displayLuxuryFragment(mFragmentData, mList);
        } else {
            return displayOptionalFragment(mFragmentData, mList);
        }
    }

    /**
     * Each helper casts to its concrete type, so the compiler's overload resolution picks the
     * matching method variant.
     */
    private List<RelativeLayout> displayEconomicFragment(Object FragmentData, List<RelativeLayout> List) {
        EconomicInsureData economicInsureData = (EconomicInsureData) FragmentData;
        return method(economicInsureData,List);
    }
    private List<RelativeLayout> displayLuxuryFragment(Object FragmentData, List<RelativeLayout> List) {
        LuxuryInsureData luxuryInsureData = (LuxuryInsureData) FragmentData;
        return method(luxuryInsureData,List);
    }
    private List<RelativeLayout> displayOptionalFragment(Object FragmentData, List<RelativeLayout> List) {
        OptionalInsureData optionalInsureData = (OptionalInsureData) FragmentData;
        return method(optionalInsureData,List);
    }

    /**
     * For economic data, getters ending in Price1 to Price4 map to rows 0 to 3, so the list needs
     * at least four rows once one of them returns null. This method only ever sets rows to GONE,
     * never back to VISIBLE.
     */
    public List<RelativeLayout> method(EconomicInsureData obj, List<RelativeLayout> List) {
        Class c = obj.getClass();//得到对象
        // getDeclaredMethods returns only methods declared in the data class itself, not inherited
        // ones, and in no guaranteed order. The order does not matter here because each getter is
        // handled on its own.
        Method[] methods = c.getDeclaredMethods();//得到对象的所有 方法
        int i = 0;
        for (Method m : methods) {
            try {
                // These are substring checks, not prefix checks: a name only has to contain "get"
                // and either "Price" or "List" to be invoked.
                if (m.getName().contains("get")) {
                    if(m.getName().contains("Price") || m.getName().contains("List"))
                    {
                        // The getter is called with no arguments, so only zero-argument getters
                        // fit this call.
                        Object object = m.invoke(obj);//获取get的value值
                        // A non-null value leaves its row as it is; only a missing value hides the
                        // row.
                        if(object == null)
                        {
                            // m.toString() gives the full signature, such as "public ...
                            // EconomicInsureData.getPrice1()". Because the searched text ends in
                            // "()", the match is exact: "getPrice10()" does not contain
                            // "Price1()", so Price1 and Price10 never collide.
                            if(m.toString().contains("Price1()"))
                            {
                                List.get(0).setVisibility(View.GONE);
                            }else if(m.toString().contains("Price2()"))
                            {
                                List.get(1).setVisibility(View.GONE);
                            }else if(m.toString().contains("Price3()"))
                            {
                                List.get(2).setVisibility(View.GONE);
                            }else if(m.toString().contains("Price4()"))
                            {
                                List.get(3).setVisibility(View.GONE);
                            }
                            i++;
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        // The caller's own list instance is returned, with visibility changed in place.
        return List;
    }

    /**
     * For luxury data the getter-to-row mapping is not sequential, and the list must reach index
     * 22 for the Price10 case. Getters without a branch here, such as Price7 or any List getter,
     * are still invoked but change nothing when they return null.
     */
    public List<RelativeLayout> method(LuxuryInsureData obj, List<RelativeLayout> List) {
        Class c = obj.getClass();//得到对象
        Method[] methods = c.getDeclaredMethods();//得到对象的所有 方法
        int i = 0;
        for (Method m : methods) {
            try {
                if (m.getName().contains("get")) {
                    if(m.getName().contains("Price") || m.getName().contains("List"))
                    {
                        Object object = m.invoke(obj);//获取get的value值
                        if(object == null)
                        {
                            // Worked example: if getPrice3() returns null, its signature contains
                            // "Price3()", so row 4 is hidden. A null getPrice4() instead hides row
                            // 2.
                            if(m.toString().contains("Price1()"))
                            {
                                List.get(0).setVisibility(View.GONE);
                            }else if(m.toString().contains("Price2()"))
                            {
                                List.get(1).setVisibility(View.GONE);
                            }else if(m.toString().contains("Price3()"))
                            {
                                List.get(4).setVisibility(View.GONE);
                            }else if(m.toString().contains("Price4()"))
                            {
                                List.get(2).setVisibility(View.GONE);
                            }else if(m.toString().contains("Price5()"))
                            {
                                List.get(3).setVisibility(View.GONE);
                            }else if(m.toString().contains("Price6()"))
                            {
                                List.get(8).setVisibility(View.GONE);
                            }else if(m.toString().contains("Price8()"))
                            {
                                List.get(6).setVisibility(View.GONE);
                            }else if(m.toString().contains("Price9()"))
                            {
                                List.get(7).setVisibility(View.GONE);
                            }else if(m.toString().contains("Price10()"))
                            {
                                // This is the highest index used in this overload. A shorter list
                                // throws IndexOutOfBoundsException here, and the catch blocks
                                // below do not handle that exception.
                                List.get(22).setVisibility(View.GONE);
                            }else if(m.toString().contains("Price11()"))
                            {
                                List.get(9).setVisibility(View.GONE);
                            }else if(m.toString().contains("Price12()"))
                            {
                                List.get(10).setVisibility(View.GONE);
                            }else if(m.toString().contains("Price13()"))
                            {
                                List.get(11).setVisibility(View.GONE);
                            }else if(m.toString().contains("Price14()"))
                            {
                                List.get(12).setVisibility(View.GONE);
                            }else if(m.toString().contains("Price15()"))
                            {
                                List.get(15).setVisibility(View.GONE);
                            }else if(m.toString().contains("Price16()"))
                            {
                                List.get(16).setVisibility(View.GONE);
                            }else if(m.toString().contains("Price17()"))
                            {
                                // Price17 and Price18 take rows 13 and 14, while Price15 and
                                // Price16 take rows 15 and 16, so row order differs from getter
                                // numbering.
                                List.get(13).setVisibility(View.GONE);
                            }else if(m.toString().contains("Price18()"))
                            {
                                List.get(14).setVisibility(View.GONE);
                            }else if(m.toString().contains("Price19()"))
                            {
                                List.get(18).setVisibility(View.GONE);
                            }else if(m.toString().contains("Price20()"))
                            {
                                List.get(17).setVisibility(View.GONE);
                            }
                            i++;
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return List;
    }

    /**
     * For optional data, both Price and List getters are mapped, with row indices up to 23. The
     * list therefore needs at least 24 rows when getPrice19 returns null. Rows 12 and 20 to 22 are
     * never touched by this overload.
     */
    public List<RelativeLayout> method(OptionalInsureData obj, List<RelativeLayout> List) {
        Class c = obj.getClass();//得到对象
        Method[] methods = c.getDeclaredMethods();//得到对象的所有 方法
        int i = 0;
        for (Method m : methods) {
            try {
                if (m.getName().contains("get")) {
                    if(m.getName().contains("Price") || m.getName().contains("List"))
                    {
                        Object object = m.invoke(obj);//获取get的value值
                        if(object == null)
                        {
                            // Branch order does not change the result, because each searched text
                            // ends in "()". For example, "Price15()" cannot match getPrice5(), and
                            // "Price5()" cannot match getPrice15().
                            if(m.toString().contains("Price15()"))
                            {
                                List.get(0).setVisibility(View.GONE);
                            }else if(m.toString().contains("List2()"))
                            {
                                List.get(1).setVisibility(View.GONE);
                            }else if(m.toString().contains("List4()"))
                            {
                                List.get(2).setVisibility(View.GONE);
                            }else if(m.toString().contains("List5()"))
                            {
                                List.get(3).setVisibility(View.GONE);
                            }else if(m.toString().contains("Price16()"))
                            {
                                List.get(4).setVisibility(View.GONE);
                            }else if(m.toString().contains("List7()"))
                            {
                                List.get(5).setVisibility(View.GONE);
                            }else if(m.toString().contains("Price17()"))
                            {
                                List.get(6).setVisibility(View.GONE);
                            }else if(m.toString().contains("Price21()"))
                            {
                                List.get(7).setVisibility(View.GONE);
                            }else if(m.toString().contains("Price20()"))
                            {
                                List.get(8).setVisibility(View.GONE);
                            }else if(m.toString().contains("Price18()"))
                            {
                                List.get(9).setVisibility(View.GONE);
                            }else if(m.toString().contains("List12()"))
                            {
                                List.get(10).setVisibility(View.GONE);
                            }else if(m.toString().contains("Price19()"))
                            {
                                // Price19 maps to row 23, the highest index in this overload,
                                // which is why the list needs at least 24 rows.
                                List.get(23).setVisibility(View.GONE);
                            }else if(m.toString().contains("Price2()"))
                            {
                                List.get(11).setVisibility(View.GONE);
                            }
                            else if(m.toString().contains("Price3()"))
                            {
                                List.get(13).setVisibility(View.GONE);
                            }
                            else if(m.toString().contains("Price6()"))
                            {
                                List.get(14).setVisibility(View.GONE);
                            }
                            else if(m.toString().contains("Price7()"))
                            {
                                List.get(15).setVisibility(View.GONE);
                            }
                            else if(m.toString().contains("Price4()"))
                            {
                                List.get(16).setVisibility(View.GONE);
                            }
                            else if(m.toString().contains("Price5()"))
                            {
                                List.get(17).setVisibility(View.GONE);
                            }
                            else if(m.toString().contains("Price9()"))
                            {
                                List.get(18).setVisibility(View.GONE);
                            }
                            else if(m.toString().contains("Price8()"))
                            {
                                List.get(19).setVisibility(View.GONE);
                            }
                            i++;
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return List;
    }
}
