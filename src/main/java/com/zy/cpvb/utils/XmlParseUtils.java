/*
 * Converts an XML reply string into an EmsBx using Android's pull parser in a single pass over its
 * events. Header tags fill the EmsBx directly. BASE and VHL start a SaleOrder and a VehicleInfo
 * that later tags fill, and each KIND element builds one SaleDetailView. The three sub-objects are
 * attached to the EmsBx only after the document ends, and a parse or read error yields null.
 */
package com.zy.cpvb.utils;

import android.util.Xml;

import com.zy.cpvb.entity.EmsBx;
import com.zy.cpvb.entity.SaleDetailView;
import com.zy.cpvb.entity.SaleOrder;
import com.zy.cpvb.entity.VehicleInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlParseUtils {
    public static EmsBx xml2bean(String xml) {
        // These locals hold whichever object each parent tag last created, so the order of tags in
        // the input decides which object a value lands in.
        EmsBx bx = null;
        SaleOrder order = null;
        VehicleInfo info = null;
        List<SaleDetailView> saleDetailViews = null;
        SaleDetailView saleDetailView = null;

        //获取一个解析器
        XmlPullParser pull = Xml.newPullParser();

        //输入流
        InputStream is = new ByteArrayInputStream(xml.getBytes());

        //解析
        try {
            // The bytes are decoded with the declared UTF-8 encoding.
            pull.setInput(is, "utf-8");
            //获取事件类型
            int event = pull.getEventType();

            // Each pass handles the current event and then advances with next(), so elements read
            // by safeNextText are skipped past rather than handled twice.
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:

                        if ("MAIN".equals(pull.getName())) {
                            bx = new EmsBx();
                        } else if ("SERIALDECIMAL".equals(pull.getName())) {
                            // safeNextText consumes the element's text and stops on its end tag.
                            bx.setSessionId(safeNextText(pull));
                        } else if ("TRANSRDATE".equals(pull.getName())) {
                            bx.setSendTime(safeNextText(pull));
                        } else if ("RESULTCODE".equals(pull.getName())) {
                            bx.setStatus(safeNextText(pull));
                        } else if ("ERR_INFO".equals(pull.getName())) {
                            bx.setErrorMsgDetail(safeNextText(pull));
                        } else if ("BUSINESS_CODE".equals(pull.getName())) {
                            bx.setCode(safeNextText(pull));
                        } else if ("BASE".equals(pull.getName())) {
                            order = new SaleOrder();
                        } else if ("C_ORDER_NO".equals(pull.getName())) {
                            order.setOrderId(safeNextText(pull));
                        } else if ("KIND_LIST".equals(pull.getName())) {
                            saleDetailViews = new ArrayList<>();
                        } else if ("KIND".equals(pull.getName())) {
                            // A new object for every KIND keeps values from one entry out of the
                            // next.
                            saleDetailView = new SaleDetailView();
                        } else if ("C_KIND_CDE".equals(pull.getName())) {
                            saleDetailView.setSuperType(safeNextText(pull));
                        } else if ("C_KIND_NAME".equals(pull.getName())) {
                            saleDetailView.setName(safeNextText(pull));
                        } else if ("N_DEFAULT_AMT".equals(pull.getName())) {
                            saleDetailView.setValue(safeNextText(pull));
                        } else if ("VHL".equals(pull.getName())) {
                            info = new VehicleInfo();
                        } else if ("N_VEL_PRICE".equals(pull.getName())) {
                            info.setVehicleInfoPrice(safeNextText(pull));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("KIND".equals(pull.getName())) {
                            // Adding on the end tag stores the entry once all its child tags are
                            // set, so a KIND with no children adds an empty SaleDetailView.
                            saleDetailViews.add(saleDetailView);
                        }
                        break;

                }
                event = pull.next();
            }

            // A section that never appeared leaves its field null; for example, with no KIND_LIST
            // the list is null, not empty.
            bx.setSaleOrder(order);
            bx.setVehicleInfo(info);
            bx.setSaleDetailList(saleDetailViews);

            return bx;

        } catch (XmlPullParserException e) {
            // Both handlers only log the error and fall through to the final return of null.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 读取当前元素的文本;若解析器此时不在结束标签上,则前进到下一个标签。
     */
    private static String safeNextText(XmlPullParser pull) throws XmlPullParserException, IOException {

        // The text is captured first, so the optional nextTag call does not alter the returned
        // value.
        String result = pull.nextText();
        if (pull.getEventType() != XmlPullParser.END_TAG) {
            pull.nextTag();
        }
        return result;
    }
}
