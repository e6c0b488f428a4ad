/*
 * Command that sets one Calendar field to a fixed value, held in amount, when applied.
 */
package com.jallanor.ac.utils;

import java.util.Calendar;

class SetCommand implements ApplyCommand
{

  private final int field;
  private final int amount;

  SetCommand(int field, int amount)
  {
	this.field = field;
	this.amount = amount;
  }

  @Override
  public void apply(Calendar calendar)
  {
	calendar.set(field, amount);
  }
}
