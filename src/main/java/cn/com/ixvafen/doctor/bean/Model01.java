/*
 * Holds a title and a url, both public String fields the constructor fills.
 */
package cn.com.ixvafen.doctor.bean;

public class Model01 {
    public String title;
    public String url;

    public Model01(String title,String url){
        this.title = title;
        this.url = url;
    }
}
