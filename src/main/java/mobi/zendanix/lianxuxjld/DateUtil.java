/*
 * Counts the calendar days between 2014-01-01 and the current date, taken from a remote HTTP
 * server's Date response header. getSignInDays fetches that time, parses the fixed start date and
 * passes both to getDateDiff, which counts days across year boundaries using day-of-year values.
 */
package mobi.zendanix.lianxuxjld;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

	/**
	 *function:得到服务器日期组件
	 */
    public static int getSignInDays(){
    	// Stays 0 if connecting, reading the header or parsing fails, because every exception is
    	// caught below.
    	int days = 0;
    	try {
			URL url = new URL("http", "bjtime.cn", "");
            HttpURLConnection uc = (HttpURLConnection) url.openConnection();
            uc.connect();
            long ld = uc.getDate();
            uc.disconnect();
            Date date_end = new Date(ld);

            String strDateStart = "2014-01-01";

            SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd");   

            // Parsed as midnight of that day in the device's default time zone.
            Date date_begin = sdf.parse(strDateStart);  
            // 返回天数
            days = getDateDiff(date_begin, date_end);
            
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}


    	return days;
    }
    /** 
     * @function  截取两个日期间的天数
    */
     public static int getDateDiff(Date date_start,Date date_end) {
         Calendar cal_start = Calendar.getInstance(); 
         Calendar cal_end = Calendar.getInstance();
         cal_start.setTime(date_start);
         cal_end.setTime(date_end);
         // 保证第二个时间一定大于第一个时间
         if (cal_start.after(cal_end)) {
             Calendar swap = cal_start;
             cal_start = cal_end;
             cal_end = swap;
         }
         // For example, 2014-12-31 to 2015-01-02 gives 2 - 365 = -363 here, and the loop then adds
         // the 365 days of 2014, which yields 2.
         int days = cal_end.get(Calendar.DAY_OF_YEAR)
                 - cal_start.get(Calendar.DAY_OF_YEAR); 
         int year_end = cal_end.get(Calendar.YEAR);
         // 得到两个日期相差的天数
         while (cal_start.get(Calendar.YEAR) != year_end) {
             days += cal_start.getActualMaximum(Calendar.DAY_OF_YEAR); 
             cal_start.add(Calendar.YEAR, 1); 
         }
        
         return days;
     }

}
