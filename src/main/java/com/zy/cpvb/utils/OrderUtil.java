/*
 * Puts SaleDetailView items into a fixed display order chosen by their key strings. The public
 * sort method first passes the input to pre_process_data, which gives each item with a recognised
 * key a sequence number from 0 to 22 and drops every other item. It then sorts the kept items with
 * the comparator that SaleDetailView itself provides. One shared instance is reached through
 * getInstance.
 */
package com.zy.cpvb.utils;

import com.zy.cpvb.entity.SaleDetailView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OrderUtil {
    /**
     * Created once when the class loads; every call to getInstance returns this same object.
     */
    private static final OrderUtil orderUtil = new OrderUtil();
    public static OrderUtil getInstance(){
        return  orderUtil;
    }

    /**
     * 按顺序排列控件数据
     */
    public ArrayList<SaleDetailView> sort(List<SaleDetailView> raw_list){
        // Sorting runs only on the filtered copy, so the caller's list keeps its length and order.
        // Its elements still come back with their sequence numbers changed.
        ArrayList<SaleDetailView> processed_list = pre_process_data(raw_list);
        // A fresh SaleDetailView serves only as the Comparator, so the resulting order is whatever
        // that class's compare method defines. Collections.sort is stable, so items with equal
        // sequence numbers keep their input order.
        Collections.sort(processed_list, new SaleDetailView());
        return  processed_list;
    }

    /**
     * 按照比较规则为数据进行排序编号,便于进行比较;未知的key不会被保留
     */
    private ArrayList<SaleDetailView> pre_process_data(List<SaleDetailView> raw_list){
        // A new list holds the kept items. For an empty input it stays empty, and sort returns an
        // empty list.
        ArrayList<SaleDetailView> todo_list = new ArrayList<>();
        for(int i=0; i <raw_list.size(); i++){
            // Each item's key is compared against a fixed chain, and the first match sets its
            // number. A null key throws NullPointerException here. Duplicate keys are all kept and
            // get the same number.
            if(raw_list.get(i).getKey().equals("036001")){
                raw_list.get(i).setSequentNum(0);
                todo_list.add(raw_list.get(i));
            }else if(raw_list.get(i).getKey().equals("036002")){
                raw_list.get(i).setSequentNum(1);
                todo_list.add(raw_list.get(i));
            }else if(raw_list.get(i).getKey().equals("036003")){
                raw_list.get(i).setSequentNum(2);
                todo_list.add(raw_list.get(i));
            }else if(raw_list.get(i).getKey().equals("036004")){
                raw_list.get(i).setSequentNum(3);
                todo_list.add(raw_list.get(i));
            }else if(raw_list.get(i).getKey().equals("036005")){
                raw_list.get(i).setSequentNum(4);
                todo_list.add(raw_list.get(i));
            }else if(raw_list.get(i).getKey().equals("036006")){
                raw_list.get(i).setSequentNum(5);
                todo_list.add(raw_list.get(i));
            }else if(raw_list.get(i).getKey().equals("036013")){
                raw_list.get(i).setSequentNum(6);
                todo_list.add(raw_list.get(i));
            }else if(raw_list.get(i).getKey().equals("036032") ||
                    raw_list.get(i).getKey().equals("036012")){
                raw_list.get(i).setSequentNum(7);
                todo_list.add(raw_list.get(i));
            }else if(raw_list.get(i).getKey().equals("036007")){
                raw_list.get(i).setSequentNum(8);
                todo_list.add(raw_list.get(i));
            }else if(raw_list.get(i).getKey().equals("036022")){
                raw_list.get(i).setSequentNum(9);
                todo_list.add(raw_list.get(i));
            }else if(raw_list.get(i).getKey().equals("036036")){
                raw_list.get(i).setSequentNum(10);
                todo_list.add(raw_list.get(i));
            }else if(raw_list.get(i).getKey().equals("036035") ||
                    raw_list.get(i).getKey().equals("036024")){
                raw_list.get(i).setSequentNum(11);
                todo_list.add(raw_list.get(i));
            }else if(raw_list.get(i).getKey().equals("036014")){
                raw_list.get(i).setSequentNum(12);
                todo_list.add(raw_list.get(i));
            }else if(raw_list.get(i).getKey().equals("036015")){
                raw_list.get(i).setSequentNum(13);
                todo_list.add(raw_list.get(i));
            }else if(raw_list.get(i).getKey().equals("036016")){
                raw_list.get(i).setSequentNum(14);
                todo_list.add(raw_list.get(i));
            }else if(raw_list.get(i).getKey().equals("036017")){
                raw_list.get(i).setSequentNum(15);
                todo_list.add(raw_list.get(i));
            }else if(raw_list.get(i).getKey().equals("036018")){
                raw_list.get(i).setSequentNum(16);
                todo_list.add(raw_list.get(i));
            }else if(raw_list.get(i).getKey().equals("036023")){
                raw_list.get(i).setSequentNum(17);
                todo_list.add(raw_list.get(i));
            }else if(raw_list.get(i).getKey().equals("036025")){
                raw_list.get(i).setSequentNum(18);
                todo_list.add(raw_list.get(i));
            }else if(raw_list.get(i).getKey().equals("036019")){
                raw_list.get(i).setSequentNum(19);
                todo_list.add(raw_list.get(i));
            }else if(raw_list.get(i).getKey().equals("036037")){
                raw_list.get(i).setSequentNum(20);
                todo_list.add(raw_list.get(i));
            }else if(raw_list.get(i).getKey().equals("036039")){
                raw_list.get(i).setSequentNum(21);
                todo_list.add(raw_list.get(i));
            }else if(raw_list.get(i).getKey().equals("036038") ||
                    raw_list.get(i).getKey().equals("BZ")){
                raw_list.get(i).setSequentNum(22);
                todo_list.add(raw_list.get(i));
            }
        }
        // The items in this list are the caller's own objects, not copies.
        return todo_list;
    }

}
