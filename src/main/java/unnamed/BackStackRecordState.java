/*
 * Flattens a committed back-stack record into arrays and string lists, so it can be written to a
 * Parcel and rebuilt from one. The record constructor packs each op, and writeToParcel and the
 * Parcel constructor carry the same fields in the same positional order. Any field added to one
 * side must go in at the same place on the other, or every later read shifts.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

public final class BackStackRecordState
	implements Parcelable
{
	public static final Parcelable.Creator<BackStackRecordState> CREATOR = new ParcelCreator(2);
	/**
	 * Six ints per op, with op i starting at index 6*i: command, flag as 1/0, enterAnim, exitAnim,
	 * popEnterAnim, popExitAnim.
	 */
	public final int[] opCommands;
	public final int breadCrumbShortTitle;
	public final CharSequence breadCrumbTitle;
	/**
	 * fragmentWhos, oldIndexes and newIndexes run in parallel, one entry per op and in op order.
	 */
	public final ArrayList fragmentWhos;
	/**
	 * Enum ordinals, so rebuilding depends on the enum order not changing.
	 */
	public final int[] oldIndexes;
	public final int[] newIndexes;
	public final ArrayList sharedElementTargetNames;
	public final int transition;
	public final String name;
	public final int breadCrumbTitleRes;
	public final int breadCrumbShortTitleRes;
	public final boolean addToBackStack;
	public final CharSequence sharedElementSourceNames;
	public final ArrayList sharedElementNames;
	
	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * Writes must stay in step with the Parcel constructor. The CharSequence fields go through
	 * TextUtils, which keeps text spans.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int i)
	{
		parcel.writeIntArray(opCommands);
		parcel.writeStringList(fragmentWhos);
		parcel.writeIntArray(oldIndexes);
		parcel.writeIntArray(newIndexes);
		parcel.writeInt(transition);
		parcel.writeString(name);
		parcel.writeInt(breadCrumbTitleRes);
		parcel.writeInt(breadCrumbShortTitleRes);
		CharSequence charsequence = breadCrumbTitle;
		TextUtils.writeToParcel(charsequence, parcel, 0);
		parcel.writeInt(breadCrumbShortTitle);
		TextUtils.writeToParcel(sharedElementSourceNames, parcel, 0);
		parcel.writeStringList(sharedElementTargetNames);
		parcel.writeStringList(sharedElementNames);
		// The boolean is written as 1 or 0 and read back as non-zero.
		parcel.writeInt(addToBackStack ? 1 : 0);
	}

	public BackStackRecordState(BackStackRecord backstackrecord)
	{
		int j = backstackrecord.ops.size();
		opCommands = new int[j * 6];
		// Only a committed record can be saved.
		if (!backstackrecord.committed)
		{
			Logger2.failState("Not on back stack");
			throw null;
		}
		fragmentWhos = new ArrayList(j);
		oldIndexes = new int[j];
		newIndexes = new int[j];
		j = 0;
		// Each op takes six consecutive slots in opCommands
		for (int i = 0; i < backstackrecord.ops.size(); i++)
		{
			SignInRequest saveUserRequest = (SignInRequest) backstackrecord.ops.get(i);
			// k and l step through the six slots. For the second op, j starts at 6: slot 7 gets
			// the flag, 8 enterAnim, 9 exitAnim, 10 popEnterAnim, 11 popExitAnim, and j ends at
			// 12.
			int k = j + 1;
			opCommands[j] = saveUserRequest.command;
			FragmentRef fragment = saveUserRequest.fragment;
			ArrayList arraylist = fragmentWhos;
			String s;
			if (fragment != null)
			{
				s = fragment.who;
			} else
			{
				s = null;
			}
			arraylist.add(s);
			int l = k + 1;
			int ai[] = opCommands;
			int i1;
			if (saveUserRequest.flag)
			{
				i1 = 1;
			} else
			{
				i1 = 0;
			}
			ai[k] = i1;
			ai[l] = saveUserRequest.enterAnim;
			k = l + 1;
			ai[k] = saveUserRequest.exitAnim;
			ai[k + 1] = saveUserRequest.popEnterAnim;
			ai[k + 2] = saveUserRequest.popExitAnim;
			oldIndexes[i] = saveUserRequest.oldState.ordinal();
			newIndexes[i] = saveUserRequest.curState.ordinal();
			j = k + 2 + 1;
		}

		transition = backstackrecord.transition;
		name = backstackrecord.name;
		breadCrumbTitleRes = backstackrecord.breadCrumbTitleRes;
		breadCrumbShortTitleRes = backstackrecord.breadCrumbShortTitleRes;
		breadCrumbTitle = backstackrecord.breadCrumbTitle;
		breadCrumbShortTitle = backstackrecord.breadCrumbShortTitle;
		sharedElementSourceNames = backstackrecord.sharedElementSourceNames;
		sharedElementTargetNames = backstackrecord.sharedElementTargetNames;
		sharedElementNames = backstackrecord.sharedElementNames;
		addToBackStack = backstackrecord.addToBackStack;
	}

	public BackStackRecordState(Parcel parcel)
	{
		// Reads happen in exactly the order writeToParcel wrote them.
		opCommands = parcel.createIntArray();
		fragmentWhos = parcel.createStringArrayList();
		oldIndexes = parcel.createIntArray();
		newIndexes = parcel.createIntArray();
		transition = parcel.readInt();
		name = parcel.readString();
		breadCrumbTitleRes = parcel.readInt();
		breadCrumbShortTitleRes = parcel.readInt();
		Parcelable.Creator creator = TextUtils.CHAR_SEQUENCE_CREATOR;
		breadCrumbTitle = (CharSequence)creator.createFromParcel(parcel);
		breadCrumbShortTitle = parcel.readInt();
		sharedElementSourceNames = (CharSequence)creator.createFromParcel(parcel);
		sharedElementTargetNames = parcel.createStringArrayList();
		sharedElementNames = parcel.createStringArrayList();
		boolean flag;
		if (parcel.readInt() != 0)
		{
			flag = true;
		} else
		{
			flag = false;
		}
		addToBackStack = flag;
	}
}
