// Stand-in for the constants interface of the Jabber library the game was written against
// (renamed com.telrovex.ns.jabber; no registry serves it); the game uses none of its constants.
package com.telrovex.ns.jabber;

public interface Const {
}
