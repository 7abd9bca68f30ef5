/*
 * Holds one shared registry of the robot's commands and test conditions and answers name lookups
 * against it. The registry is built once, on the first call to getActionMgr. Commands and
 * conditions live in separate lists, and each method searches only one of them. Condition lookups
 * strip a leading "not_" before matching, so "not_X" resolves to the same object as "X"; command
 * lookups never strip it. Every lookup is a linear scan that returns the first entry whose getName
 * matches exactly.
 */
package gvr.model;

import gvr.actions.Action;
import gvr.actions.actionCreate_beeper;
import gvr.actions.actionDestroy_beeper;
import gvr.actions.actionMove;
import gvr.actions.actionMove_beeper;
import gvr.actions.actionPick_beeper;
import gvr.actions.actionPut_beeper;
import gvr.actions.actionRestore_Speed;
import gvr.actions.actionSet_speed;
import gvr.actions.actionTurn_left;
import gvr.actions.actionTurn_off;
import gvr.actions.condAny_beeper_in_beeper_bag;
import gvr.actions.condFacing_east;
import gvr.actions.condFacing_north;
import gvr.actions.condFacing_south;
import gvr.actions.condFacing_west;
import gvr.actions.condFront_is_clear;
import gvr.actions.condHas_beeper;
import gvr.actions.condLeft_is_clear;
import gvr.actions.condNext_to_a_beeper;
import gvr.actions.condRight_is_clear;

import java.util.Vector;

public class ActionMgr {

	/**
	 * Lazily created single instance: getActionMgr creates it on the first call and returns the
	 * same object on every later call.
	 */
	private static ActionMgr ref;

	private Vector<Action> actions = new Vector<Action>();
	private Vector<Action> conds;

	public static ActionMgr getActionMgr() {
		if (ref == null) ref = new ActionMgr();
		return ref;
	}

	/**
	 * Private, so instances come only through getActionMgr. The add order decides which entry a
	 * lookup finds first if two entries report the same name.
	 */
	private ActionMgr() {
		actions.add(new actionMove());
		actions.add(new actionTurn_left());
		actions.add(new actionPick_beeper());
		actions.add(new actionPut_beeper());
		actions.add(new actionCreate_beeper());
		actions.add(new actionDestroy_beeper());
		actions.add(new actionMove_beeper());
		actions.add(new actionTurn_off());
		actions.add(new actionSet_speed());
		actions.add(new actionRestore_Speed());

		conds = new Vector<Action>();
		conds.add(new condFacing_north());
		conds.add(new condFacing_east());
		conds.add(new condFacing_south());
		conds.add(new condFacing_west());
		conds.add(new condFront_is_clear());
		conds.add(new condLeft_is_clear());
		conds.add(new condRight_is_clear());
		conds.add(new condAny_beeper_in_beeper_bag());
		conds.add(new condNext_to_a_beeper());
		conds.add(new condHas_beeper());
	}

	public boolean funcExists(String name) {
		for (int i = 0; i < actions.size(); i++) {
			if (name.equals(actions.elementAt(i).getName())) return true;
		}
		return false;
	}

	/**
	 * True only when the name is longer than four characters and starts with "not_". A bare "not_"
	 * therefore counts as a plain name and is looked up unchanged.
	 */
	public boolean condMode(String name) {
		if (name.length() > 4 && name.substring(0, 4).equals("not_")) return true;
		return false;
	}

	/**
	 * Strips the negation prefix before matching, so the negated and plain forms of a condition
	 * both count as existing.
	 */
	public boolean condExist(String name) {
		String cmp;
		if (condMode(name)) cmp = name.substring(4);
		else cmp = name;
		for (int i = 0; i < conds.size(); i++) {
			if (cmp.equals(conds.elementAt(i).getName())) return true;
		}
		return false;
	}

	/**
	 * A null result means no command has this name, and the caller has nothing to invoke.
	 */
	public Action getAction(String name) {
		for (int i = 0; i < actions.size(); i++) {
			if (name.equals(actions.elementAt(i).getName())) return actions.elementAt(i);
		}
		return null;
	}

	/**
	 * Returns the plain condition even for a "not_" name, so inverting the result is up to the
	 * caller, as World.doCond does.
	 */
	public Action getCond(String name) {
		String cmp;
		if (condMode(name)) cmp = name.substring(4);
		else cmp = name;
		for (int i = 0; i < conds.size(); i++) {
			if (cmp.equals(conds.elementAt(i).getName())) return conds.elementAt(i);
		}
		return null;
	}
}
