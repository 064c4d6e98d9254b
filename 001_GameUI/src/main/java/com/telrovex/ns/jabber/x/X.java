package com.telrovex.ns.jabber.x;

import com.telrovex.ns.jabber.Const;
import com.fenlelin.xml.XMLElement;

public class X extends XMLElement implements Const {

  /**
   * Creates an "x" element.
   */
  public X () {
    super("x");
  }

  /**
   * Method to retrieve the element's name.
   *
   * @return the name of the element, "x".
   */

  public String getName() {
    // Matches the element name passed to the constructor.
    return "x";
  }

}
