package com.telrovex.ns.jabber.x;

public class XOOB extends X {

  public static final String NAMESPACE = "jabber:x:oob";

  /**
   * Creates an "x" element in the out-of-band data namespace.
   */
  public XOOB () {
    super();
    // The url and description are stored as child elements inside this namespace.
    setNameSpace(NAMESPACE);
  }

  /**
   * Method to retrieve the url for this message.
   * @return the url for the object.
   */

  public String getURL() {
    // Reads the text of the "url" child element.
    return getChildValue("url");
  }

  /**
   * Method to set the url for this message.
   * @param s, the new url.
   */

  public void setURL(String s) {
    setChildValue("url", s);
  }

  /**
   * Method to retrieve the description for this message.
   * @return the description for the object.
   */

  public String getDescription() {
    return getChildValue("description");
  }

  /**
   * Method to set the new description for this message.
   * @param s, the new description.
   */

  public void setDescription(String s) {
    setChildValue("description", s);
  }

}
