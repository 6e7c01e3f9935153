/*
 * Renders one TariffInfoBox as an optional product icon, a header with message icons, a
 * description, a from/to pair and a subline. While filling the views it builds one content
 * description from the texts it shows. Both constructors inflate through `initViews`, and the
 * two-argument `setTariffInfoBox` delegates with a multi-line header.
 */
package de.talnolor.tariff;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.talnolor.android.R;
import de.talnolor.data.Message2;
import de.talnolor.ui.view.TextViewWithIcons;
import de.talnolor.utils.GraphicUtils;
import de.talnolor.utils.ImageUtils;
import de.talnolor.utils.MessagingUtils;
import de.talnolor.utils.StringUtils;
import de.talnolor.utils.TariffUtils;
import de.talnolor.utils.ViewUtils;

import talnolor.MessageConfig;
import talnolor.MessageSorter;

import java.util.ArrayList;

public class TariffInfoBoxContentView extends ConstraintLayout {

    public ImageView iconView;

    public TextViewWithIcons headerView;

    public TextView descriptionView;

    public TextView fromView;

    public TextView toView;

    public TextView sublineView;

    public StringBuilder contentDescription;

    public TariffInfoBoxContentView(Context context) {
        super(context);
        initViews();
    }

    public TariffInfoBoxContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Inflates straight into this ConstraintLayout and caches the child views that
     * `setTariffInfoBox` fills.
     */
    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_tariff_info_content, this);
        iconView = findViewById(R.id.image_tariff_info_icon);
        headerView = findViewById(R.id.header_box_text_with_icons);
        descriptionView = findViewById(R.id.text_tariff_info_desc);
        fromView = findViewById(R.id.text_tariff_info_from);
        toView = findViewById(R.id.text_tariff_info_to);
        sublineView = findViewById(R.id.text_tariff_info_subline);
    }

    public void setTariffInfoBox(TariffInfoBox tariffInfoBox, String tariffSetName) {
        setTariffInfoBox(tariffInfoBox, tariffSetName, false);
    }
    /**
     * `singleRowHeader` limits the header to one line with the tariff header text style and also
     * makes the description single line.
     */
    public void setTariffInfoBox(TariffInfoBox tariffInfoBox, String tariffSetName, boolean singleRowHeader) {
        headerView.setMaxLines(singleRowHeader ? 1 : Integer.MAX_VALUE);

        Context context = getContext();
        // A missing tariff set leaves the message list empty.
        MessageConfig.Group tariffSet = MessageConfig.getInstance(getContext()).getGroup(tariffSetName);
        // Wrapping the result in a new ArrayList gives the sorter its own list to reorder.
        ArrayList<Message2> messages = tariffSet != null ? new ArrayList<>(tariffSet.select(tariffInfoBox)) : new ArrayList<>();
        // Sort messages
        if (tariffSet != null) {
            new MessageSorter(tariffSet).sort(messages);
        }
        ArrayList<Integer> messageIconListForView = new ArrayList<>();

        SpannableStringBuilder iconSpanString = new SpannableStringBuilder();
        SpannableStringBuilder accessibilityString = new SpannableStringBuilder();
        messageIconListForView.clear();
        // Each message adds one icon id, in sorted order.
        for (int i = 0; i < messages.size(); i++) {
            Message2 message = messages.get(i);
            int messageIcon = ImageUtils.getMessageIconResIdByType(context, message);

            iconSpanString.append(StringUtils.getTextFromImage(context, messageIcon));
            messageIconListForView.add(messageIcon);

            // Append the message's content description if not empty
            CharSequence messageDescription = MessagingUtils.getMessageContentDescription(context, message.getMessageStyleType(), MessagingUtils.getMessageLongText(message), false);
            if (!TextUtils.isEmpty(messageDescription)) {
                accessibilityString.append(messageDescription);
                accessibilityString.append(";");
            }
        }
        headerView.setIconsByResIds(messageIconListForView);

        if (singleRowHeader) {
            headerView.setTextAppearance(R.style.HaCon_Text_Tariff_Header);
        }

        boolean tariffInfoHasProductImage = tariffInfoBox.iconName != null;
        // An icon name such as "bus" resolves to "haf_bus", falling back to the generic tariff
        // drawable when no such resource exists; without a name the icon view is hidden.
        if (tariffInfoHasProductImage) {
            String productIconResName = "haf_" + tariffInfoBox.iconName;
            int productIconId = GraphicUtils.getIconResIdByName(getContext(), productIconResName, R.drawable.haf_tariff_generic);
            iconView.setImageResource(productIconId);
        }

        ViewUtils.setVisible(iconView, tariffInfoHasProductImage);

        // Rebuilt on every call, in the order header, description, from/to, subline, each followed
        // by the separator that `TariffUtils.getContentDescEndSymbol` picks for the text gathered
        // so far.
        contentDescription = new StringBuilder();

        String headerBoxTxt = tariffInfoBox.headerText;
        boolean showHeader = headerBoxTxt != null;
        if (showHeader) {
            contentDescription.append(headerBoxTxt).append(TariffUtils.getContentDescEndSymbol(contentDescription));
        }
        if (headerView != null) {
            headerView.setText(headerBoxTxt);
        }
        // The header stays visible with only message icons, for example a null header text with
        // two messages; with neither, it becomes GONE.
        ViewUtils.setVisible(headerView, showHeader || messageIconListForView.size() > 0, GONE);

        String descriptionBoxTxt = tariffInfoBox.descriptionText;
        // Only null hides the description; an empty string still shows it.
        boolean showDescription = descriptionBoxTxt != null;
        if (showDescription) {
            descriptionView.setText(descriptionBoxTxt);
            contentDescription.append(descriptionBoxTxt).append(TariffUtils.getContentDescEndSymbol(contentDescription));
        }
        ViewUtils.setVisible(descriptionView, showDescription);
        descriptionView.setSingleLine(singleRowHeader);

        // Both ends are required; if either is missing, the whole from/to group is GONE.
        boolean showFromTo = tariffInfoBox.fromText != null && tariffInfoBox.toText != null;

        if (showFromTo) {
            fromView.setText(tariffInfoBox.fromText);
            toView.setText(tariffInfoBox.toText);
            contentDescription.append(getContext().getString(R.string.haf_descr_from_to, tariffInfoBox.fromText, tariffInfoBox.toText)).append(TariffUtils.getContentDescEndSymbol(contentDescription));
            findViewById(R.id.group_from_to).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.group_from_to).setVisibility(GONE);
        }
        ViewUtils.setTextAndVisibility(sublineView, tariffInfoBox.sublineText);
        // The subline is added to the description only when `setTextAndVisibility` left it
        // visible, so the spoken text matches what is on screen.
        if (ViewUtils.isVisible(sublineView)) {
            contentDescription.append(tariffInfoBox.sublineText).append(TariffUtils.getContentDescEndSymbol(contentDescription));
        }

        setContentDescription(contentDescription.toString());
    }

}
