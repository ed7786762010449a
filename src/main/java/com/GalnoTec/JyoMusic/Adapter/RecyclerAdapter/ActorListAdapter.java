/*
 * Shows an expandable list of people grouped under headers, where each child row gives a name, an
 * age in parentheses, a birth date and a cake icon. The base adapter decides which flat positions
 * are headers or children and calls the create and bind hooks here. Headers get a title and an
 * arrow that turns on expand and collapse. Children get a Profile bound together with click
 * handlers. Age and date text come from one AppUtils built from the adapter's context.
 */
package com.GalnoTec.JyoMusic.Adapter.RecyclerAdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.GalnoTec.JyoMusic.Activity.ActorProfileActivity;
import com.GalnoTec.JyoMusic.Activity.BirthdayCardActivity;
import com.GalnoTec.JyoMusic.Activity.SingerProfileActivity;
import com.GalnoTec.JyoMusic.CustomClass.expandable.ExpandableChildViewHolder;
import com.GalnoTec.JyoMusic.CustomClass.expandable.ExpandableHeaderItem;
import com.GalnoTec.JyoMusic.CustomClass.expandable.ExpandableHeaderViewHolder;
import com.GalnoTec.JyoMusic.CustomClass.expandable.ExpandableListItem;
import com.GalnoTec.JyoMusic.CustomClass.expandable.ExpandableRecyclerAdapter;
import com.GalnoTec.JyoMusic.R;
import com.GalnoTec.JyoMusic.Utility.AppUtils;

import app.core.common.model.Profile;
import app.core.common.model.SingerModel;

import java.util.List;

public class ActorListAdapter extends ExpandableRecyclerAdapter<ActorListAdapter.HeaderViewHolder,
        ActorListAdapter.ActorViewHolder> {

    /**
     * Created once from the constructor's context and reused for every header and child view.
     */
    private LayoutInflater inflater;
    private Context context;
     /**
      * Shared by every ActorViewHolder for the age, the date formatting and today's month and day.
      */
     AppUtils appUtils;

    public ActorListAdapter(Context context, List<? extends ExpandableListItem> itemList) {
        super(itemList);
        this.context = context;
        inflater = LayoutInflater.from(context);
        appUtils = new AppUtils(context);
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.single_raw_header, viewGroup, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public ActorViewHolder onCreateChildViewHolder(ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.single_raw_hint, viewGroup, false);
        return new ActorViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder header, int flatPosition, ExpandableListItem expandableListItem) {
        // Only header positions reach this method, so the item is cast to ExpandableHeaderItem.
        header.bindHeader((ExpandableHeaderItem) expandableListItem);
    }

    @Override
    public void onBindChildViewHolder(ActorViewHolder child, int flatPosition, Object actorObj) {
        // Child items in this list must be Actor or SingerModel objects, or this cast throws.
        Profile actor = (Profile) actorObj;
        child.bind(actor, context);
    }

    public class HeaderViewHolder extends ExpandableHeaderViewHolder {
        TextView titleText;
        ImageView arrow;

        private HeaderViewHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.tv_header);
            arrow = (ImageView) view.findViewById(R.id.iv_arrow_expand);
        }

        /**
         * Runs when the user expands or collapses the header. The start angle is 180 or -180 and
         * the end angle is 0, turning the arrow about its center over 200 ms. Fill-after keeps the
         * last frame instead of snapping back when the animation ends.
         */
        @Override
        public void onExpansionToggled(boolean expanded) {
            super.onExpansionToggled(expanded);

            RotateAnimation animation;
            if (expanded) {
                animation = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            } else {
                animation = new RotateAnimation(-180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            }
            animation.setDuration(200);
            animation.setFillAfter(true);

            arrow.startAnimation(animation);
        }

        /**
         * Sets a fixed rotation, 180 when expanded and 0 when collapsed, so a rebound or recycled
         * header shows the arrow in the right state without animating.
         */
        @Override
        public void setExpanded(boolean expanded) {
            super.setExpanded(expanded);

            if (expanded) {
                arrow.setRotation(180f);
            } else {
                arrow.setRotation(0f);
            }
        }

        public void bindHeader(ExpandableHeaderItem header) {
            titleText.setText(header.getTitle());
        }
    }

    /**
     * Inner class so bind can reach the adapter's appUtils.
     */
    public class ActorViewHolder extends ExpandableChildViewHolder {
        TextView nameText;
        TextView ageText;
        TextView birthDateText;
        ImageView avatar;
        FrameLayout pinHeader;
        View itemView;

        private ActorViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            avatar = (ImageView) itemView.findViewById(R.id.iv_actor);
            nameText = (TextView) itemView.findViewById(R.id.tv_single_raw);
            ageText = (TextView) itemView.findViewById(R.id.tv_age);
            birthDateText = (TextView) itemView.findViewById(R.id.tv_count);
            pinHeader = (FrameLayout) itemView.findViewById(R.id.fl_pin_header);
            // Overrides the pin header's width with the name_padding dimension in pixels and makes
            // its height match the row.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemView.getResources().getDimensionPixelSize(R.dimen.name_padding), LinearLayout.LayoutParams.MATCH_PARENT);
            pinHeader.setLayoutParams(layoutParams);
        }

        /**
         * Runs on every bind, including on recycled holders, so both click listeners are replaced
         * each time and capture this call's actor and context.
         */
        public void bind(final Profile actor, final Context context) {
            nameText.setText(actor.getName());
            // The age comes from AppUtils and is shown in parentheses, for example "(42)"; the
            // same raw birth date string also feeds the formatted date below.
            ageText.setText("(" + appUtils.calculateAge(actor.getBirthDate()) + ")");
            birthDateText.setText(appUtils.reformatUsDate(actor.getBirthDate()));

            // A tap on the row opens the actor's or singer's profile. A tap on the avatar opens the
            // birthday card instead.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // SingerModel rows open SingerProfileActivity with the name under
                    // "Singer_name"; any other Profile opens ActorProfileActivity with it under
                    // "Actor_name".
                    boolean singer = actor instanceof SingerModel;
                    Intent intent = new Intent(context, singer ? SingerProfileActivity.class : ActorProfileActivity.class);
                    intent.putExtra(singer ? "Singer_name" : "Actor_name", actor.getName());
                    context.startActivity(intent);
                }
            });

            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BirthdayCardActivity.class);
                    intent.putExtra("name", actor.getName());
                    context.startActivity(intent);
                }
            });

            // The birth date is read by position: characters 0-1 are the month and 3-4 are the
            // day, so "07/15/1980" gives month 7 and day 15. The month is compared with
            // getCurrentMonthIndex() plus one and the day with getCurrentDayOfMonth(). A null date
            // goes straight to the gray branch.
            try {

                // red cake when the birthday is today, gray otherwise
                if (actor.getBirthDate() != null && Integer.valueOf(actor.getBirthDate().substring(0, 2)) == appUtils.getCurrentMonthIndex()+ 1) {
                    if(Integer.valueOf(actor.getBirthDate().substring(3,5)) == appUtils.getCurrentDayOfMonth()){
                        avatar.setImageDrawable(itemView.getResources().getDrawable(R.drawable.vac_cake));
                        avatar.setColorFilter(ContextCompat.getColor(context, R.color.red),PorterDuff.Mode.SRC_IN);
                    }
                    else {
                        avatar.setImageDrawable(itemView.getResources().getDrawable(R.drawable.vac_cake));
                        avatar.setColorFilter(ContextCompat.getColor(context, R.color.gray),PorterDuff.Mode.SRC_IN);
                    }

                } else {
                    avatar.setImageDrawable(itemView.getResources().getDrawable(R.drawable.vac_cake));
                    avatar.setColorFilter(ContextCompat.getColor(context, R.color.gray),PorterDuff.Mode.SRC_IN);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
