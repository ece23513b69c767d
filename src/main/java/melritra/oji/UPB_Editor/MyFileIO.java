/*
 * Writes settings as text lines of the form name=value and reads values back out of such a line.
 * Single values, XYZ vectors and integer lists share the format, with list fields separated by
 * commas. The readers take one line at a time and locate fields by position after the equals sign.
 * They throw TgbrExeption when the expected separator or field is missing. Bytes come from
 * getBytes, so the platform's default charset applies.
 */
package melritra.oji.UPB_Editor;

import java.io.FileOutputStream;
import java.util.ArrayList;

public class MyFileIO {
    public static void writeValue_1(FileOutputStream fos, String VarName, String value) throws Exception {
        fos.write((VarName + "=" + value + "\n").getBytes());
    }
    public static void writeValue_1(FileOutputStream fos, String VarName, float value) throws Exception {
        fos.write((VarName + "=" + String.valueOf(value) + "\n").getBytes());
    }
    public static void writeValue_1(FileOutputStream fos, String VarName, boolean value) throws Exception {
        fos.write((VarName + "=" + String.valueOf(value) + "\n").getBytes());
    }
    public static void writeValue_XYZ(FileOutputStream fos, String VarName, Tvec v) throws Exception {
        fos.write((VarName +"=" + String.valueOf(v.x()) + "," + String.valueOf(v.y()) + "," + String.valueOf(v.z())+ "\n").getBytes());
    }
    /**
     * Vectors carry no count, so x is field 0, between the equals sign and the first comma, and z
     * runs to the end of the line.
     */
    public static Tvec readValue_XYZ(String str) throws Exception{
        float x = Float.valueOf(MyFileIO.readValue_List(0,str));
        float y = Float.valueOf(MyFileIO.readValue_List(1,str));
        float z = Float.valueOf(MyFileIO.readValue_List(2,str));
        return new Tvec(x,y,z);
    }

    public static void writeValue_List(FileOutputStream fos, String VarName, ArrayList<Integer> value) throws Exception {
        String str = VarName+"=";
        // A list is written as its count and then each item, each followed by a comma: [3, 7]
        // under the name L becomes "L=2,3,7,".
        str = str + String.valueOf(value.size())+",";
        for(int i=0;i<value.size();i++){
            str = str + String.valueOf(value.get(i))+",";
        }
        str=str+"\n";
        fos.write(str.getBytes());
    }
    public static void readValue_List(String str, ArrayList<Integer> value) throws Exception {
        // The target list is emptied first, then field 0 gives the count and fields 1 to count
        // give the items.
        value.clear();
        int size = Integer.valueOf(readValue_List(0,str));
        for(int i=0;i<size;i++){
            value.add(Integer.valueOf(readValue_List(i+1,str)));
        }
    }

    public static String readValue_Name(String str) throws Exception {
        int i = str.indexOf('=');
        if(i<0)  throw new TgbrExeption(99,"There is no = in "+str);
        int i_start = i+1; // = の次から
        int str_len = str.length();
        int size = str_len-i_start;
        if(size<=0)  throw new TgbrExeption(99,"There is no Name in "+str);
        // Everything after the first equals sign is returned, so "a=b=c" gives "b=c".
        return str.substring(i_start,str_len);
    }
    public static String readValue_List(int index, String str) throws Exception {
        if(index<0) throw new TgbrExeption(99,"index < 0, str="+str);
        if(index==0){
            int i_start = str.indexOf('=');
            if(i_start<0)  throw new TgbrExeption(99,"There is no = in "+str);
            ++i_start;  // = の次から
            int i_end = str.indexOf(',');
            int size = i_end - i_start;
            if(size<=0)  throw new TgbrExeption(99,"There is no (,) in "+str);
            return str.substring(i_start,i_end);
        }
        else{
            // Fields from 1 on are counted from the first comma, and the last field may end at the
            // end of the string. With "L=2,3,7," index 2 skips "3" and returns "7". Index 3 finds
            // an empty field after the final comma and throws, as does any line without a comma.
            int i_start = str.indexOf(',');
            ++i_start;  // , の次から
            int i = 1;
            while(true){
                int i_end = str.indexOf(',',i_start);
                if(i_end<0) i_end=str.length();
                int size = i_end-i_start;
                if(i_start<=0 || i_end<=0 || size<=0){
                    throw new TgbrExeption(99,"Index error : index="+index+", str="+i);
                }
                if(i==index)   return str.substring(i_start,i_end);
                ++i;
                i_start = i_end+1;
            }

        }
    }

    public static int readValue_Integer(String str) throws Exception {
        return Integer.valueOf(readValue_Name(str));
    }
    public static float readValue_Float(String str) throws Exception {
        return Float.valueOf(readValue_Name(str));
    }
    public static boolean readValue_Bool(String str) throws Exception {
        // Boolean.valueOf never throws: any text other than true, in any case, reads as false.
        return Boolean.valueOf(readValue_Name(str));
    }

    public static boolean isInteger(String s) {
        try {
            // A null s throws NullPointerException here; only NumberFormatException is caught.
            // Newlines are removed first, so "12\n" counts as an integer.
            Integer.parseInt(s.replace("\n", ""));
            return true;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
    }
}
