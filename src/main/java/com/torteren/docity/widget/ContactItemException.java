/*
 * A checked exception with a no-argument constructor and a message constructor.
 */
package com.torteren.docity.widget;

public class ContactItemException extends Exception{

	public ContactItemException(){
		super();
	}
	
	public ContactItemException(String msg){
		super(msg);
	}
}
