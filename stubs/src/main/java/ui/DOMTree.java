// Stand-in for the Apache Xerces-J sample class ui.DOMTree (not served by any registry):
// its callers only create it and keep it in a field.
package ui;

public class DOMTree {
}
