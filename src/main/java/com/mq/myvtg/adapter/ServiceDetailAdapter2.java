/*
 * Renders the detail screen of one service as a short RecyclerView of fixed rows: a header with
 * name, website and image, an optional packages row, and a description row shown in a WebView.
 * setServiceDetail supplies the data and refreshes. compactMode and subscribed decide both the row
 * count and which header layout is inflated. Each holder extends BaseHolder and reads the shared
 * serviceDetail field when bound. Subscribe taps from every package button, including those in a
 * nested ServiceDetailAdapter used for four or more packages, reach the one
 * SubPackageClickListener, with Register or UnRegister chosen from the package's regisState.
 */
package com.mq.myvtg.adapter;

import android.text.Html;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.model.ModelServiceDetail;
import com.mq.myvtg.model.ModelServiceDetailSubPackage;
import com.mq.myvtg.util.ButtonStateHelper;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.RegistrationAction;
import com.telnemex.app.myunitel.R;

public class ServiceDetailAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Thông tin về gói.
     */
    private ModelServiceDetail serviceDetail;

    /**
     * Chế độ hiển thị gọn
     */
    private boolean compactMode = false;

    /**
     * Trạng thái hiển thị dành cho KHÁCH HÀNG ĐÃ THAM GIA CÁC GÓI CƯỚC :|)
     */
    private boolean subscribed = false;

    /**
     * Receives every subscribe tap from PackagesHolder; it is called without a null check, so it
     * must be non-null whenever packages are bound.
     */
    private final SubPackageClickListener listener;

    public ServiceDetailAdapter2(SubPackageClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // No data means no rows. Otherwise there are three rows (header, packages, description) in
        // normal mode and two (header, description) when compactMode or subscribed is set. For
        // example, compactMode=false with subscribed=true gives 2.
        if (serviceDetail == null) {
            return 0;
        }
        return !compactMode && !subscribed ? 3 : 2;
    }

    /**
     * Number of sub-packages, or 0 when serviceDetail or its packages list is null; PackagesHolder
     * and WebsiteHolder branch on it.
     */
    private int getPackageCount() {
        if (serviceDetail != null && serviceDetail.packages != null)
            return serviceDetail.packages.size();
        return 0;
    }

    /**
     * Thiết lập dữ liệu -> Giao diện sẽ bắt đầu làm việc :v
     *
     * @param serviceDetail
     */
    public void setServiceDetail(ModelServiceDetail serviceDetail) {
        // Passing null empties the list, because getItemCount then returns 0.
        this.serviceDetail = serviceDetail;
        notifyDataSetChanged();
    }

    /**
     * Chế độ hiển thị chỉ có 2 dòng.
     *
     * @param compactMode
     */
    public void setCompactMode(boolean compactMode) {
        // Does not notify by itself. The new row count and header layout apply on the next
        // refresh, such as the one setServiceDetail triggers, so set this before supplying data.
        this.compactMode = compactMode;
    }

    public void setLoading(boolean loading) {

    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header (type 1), the last position is the description (type 3), and
        // anything between is the packages row (type 2). With 2 rows, position 1 is last and so
        // gets type 3, which is how the packages row drops out.
        if (position == 0) return 1;
        else if (position == getItemCount() - 1) return 3;
        else return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 1:
                View view;
                // The same flags as getItemCount pick the header layout: cell_services_01 for the
                // two-row mode and cell_services_01_02 for the full three-row mode.
                if (compactMode || subscribed) {
                    view = inflater.inflate(R.layout.cell_services_01, parent, false);
                } else {
                    view = inflater.inflate(R.layout.cell_services_01_02, parent, false);
                }
                return new WebsiteHolder(view);
            case 2:
                return new PackagesHolder(inflater.inflate(R.layout.cell_services_02, parent, false));
            case 3:
                return new DescriptionHolder(inflater.inflate(R.layout.cell_services_03, parent, false));
            case 4:
                return new StatusHolder(inflater.inflate(R.layout.cell_services_04, parent, false));
            default:
                return null;
        }
    }

    /**
     * Every holder built in onCreateViewHolder extends BaseHolder, so one bind(position) call
     * dispatches to the right row type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseHolder) holder).bind(position);
    }

    /**
     * Like setCompactMode, this takes effect only at the next refresh; true removes the packages
     * row and selects the compact header.
     */
    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    /**
     * Common parent that lets onBindViewHolder call bind without knowing the row type; the base
     * bind does nothing.
     */
    class BaseHolder extends RecyclerView.ViewHolder {

        public BaseHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bind(int position) {

        }
    }

    class WebsiteHolder extends BaseHolder {
        TextView nameText;
        TextView websiteText;
        ImageView image;
        TextView packageNameText;

        public WebsiteHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(com.brirodor.R.id.image);
            nameText = itemView.findViewById(R.id.txt_name);
            websiteText = itemView.findViewById(R.id.website);
            packageNameText = itemView.findViewById(R.id.lbl_packg_name);
        }

        @Override
        public void bind(int position) {
            // Reads serviceDetail without a null check. Binding happens only when getItemCount is
            // non-zero, and that requires serviceDetail to be set.
            nameText.setText(serviceDetail.name);
            websiteText.setText(serviceDetail.webLink);
            DialogUtils.loadImage(itemView.getContext(), image, serviceDetail.imgDesUrl);

            // packageNameText is looked up in whichever header layout was inflated and is
            // null-checked before use. It takes the service name only when there are no
            // sub-packages.
            if (packageNameText != null && getPackageCount() == 0) {
                packageNameText.setText(serviceDetail.name);
            }
        }
    }

    /**
     * Lays out up to three sub-packages in fixed sections and four or more in a nested list,
     * choosing the arrangement from the package count.
     */
    class PackagesHolder extends BaseHolder {
        View section1a,
                section1b,
                section2,
                websiteSection;
        TextView websiteText; // Website cho trường hợp ko có :v
        TextView title1a;
        TextView content1a;
        TextView price3, content3;
        Button button1a;
        TextView title1b;
        TextView price1b, content1b;
        Button button1b;
        TextView title2a;
        TextView price2a;
        Button button2a;
        TextView title2b;
        TextView price2b;
        Button button2b;

        RecyclerView subPackageList;

        public PackagesHolder(@NonNull View itemView) {
            super(itemView);
            websiteSection = itemView.findViewById(R.id.cell_item_serv_detail_0_packages);
            section1a = itemView.findViewById(R.id.cell_item_serv_detail_1_packages_01);
            section1b = itemView.findViewById(R.id.cell_item_serv_detail_1_packages_02);
            section2 = itemView.findViewById(R.id.cell_item_serv_detail_2);
            subPackageList = itemView.findViewById(R.id.recyclerView);
            // The layout manager is set once per holder; the nested list gets an adapter only in
            // the four-or-more case.
            subPackageList.setLayoutManager(new LinearLayoutManager(itemView.getContext()));

            websiteText = itemView.findViewById(R.id.txt_content_pkgs_0);
            title1a = itemView.findViewById(R.id.txt_title_pkgs_1_01);
            content1a = itemView.findViewById(R.id.txt_content_pkgs_1_01);
            price3 = itemView.findViewById(R.id.tv_price_pkgs_3);
            content3 = itemView.findViewById(R.id.txt_content_pkgs_3);
            button1a = itemView.findViewById(R.id.btn_subscribe_pkgs_1_01);
            title1b = itemView.findViewById(R.id.txt_title_pkgs_1_02);
            price1b = itemView.findViewById(R.id.tv_price_pkgs_1_02);
            content1b = itemView.findViewById(R.id.txt_content_pkgs_1_02);
            button1b = itemView.findViewById(R.id.btn_subscribe_pkgs_1_02);

            title2a = itemView.findViewById(R.id.txt_title_pkgs_2_01);
            price2a = itemView.findViewById(R.id.tv_price_pkgs_2_01);

            button2a = itemView.findViewById(R.id.btn_subscribe_pkgs_2_01);

            title2b = itemView.findViewById(R.id.txt_title_pkgs_2_02);
            price2b = itemView.findViewById(R.id.tv_price_pkgs_2_02);

            button2b = itemView.findViewById(R.id.btn_subscribe_pkgs_2_02);
        }

        @Override
        public void bind(int position) {
            int packageCount = getPackageCount();
            // With no packages, only the website section is shown, and bind returns before any
            // other section is touched.
            if (packageCount == 0) {
                websiteSection.setVisibility(View.VISIBLE);
                websiteText.setText(itemView.getContext().getString(R.string.label_services03_website)
                        + " " + serviceDetail.webLink);
                return;
            }

            // Every section, button and the nested list is hidden first, so a recycled holder
            // starts from the same state and each case below reveals only what it fills.
            section1b.setVisibility(View.GONE);
            section2.setVisibility(View.GONE);
            content1a.setVisibility(View.VISIBLE);
            price3.setVisibility(View.GONE);
            content3.setVisibility(View.GONE);
            button1a.setVisibility(View.GONE);
            button1b.setVisibility(View.GONE);
            button2a.setVisibility(View.GONE);
            button2b.setVisibility(View.GONE);
            subPackageList.setVisibility(View.GONE);

            switch (packageCount) {
                // One package: section1a shows the service name with the package description, and
                // section1b repeats the package with its name, price and a button.
                case 1: {
                    final ModelServiceDetailSubPackage subPackage = serviceDetail.packages.get(0);

                    section1a.setVisibility(View.VISIBLE);
                    title1a.setText(serviceDetail.name);
                    content1a.setText(subPackage.shortDes);

                    section1b.setVisibility(View.VISIBLE);
                    title1b.setText(subPackage.name);
                    price1b.setText(subPackage.price);
                    content1b.setText(subPackage.shortDes);

                    // ButtonStateHelper sets the button from the service-level isRegisterAble flag
                    // and the package's own regisState.
                    ButtonStateHelper.applyRegisterState(itemView.getContext(), serviceDetail.isRegisterAble,
                            subPackage.regisState, button1b);
                    button1b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A package with regisState true is offered UnRegister, otherwise
                            // Register; its code, name and price are passed alongside the package
                            // object.
                            listener.onSubscribe(v, subPackage,
                                    subPackage.regisState ? RegistrationAction.UnRegister :
                                            RegistrationAction.Register,
                                    subPackage.code, subPackage.name, subPackage.price);
                        }
                    });
                }
                break;
                // Two packages: the header section gets the first package's description, and the
                // two slots of section2 hold packages 0 and 1.
                case 2: {
                    final ModelServiceDetailSubPackage subPackage = serviceDetail.packages.get(0);

                    section1a.setVisibility(View.VISIBLE);
                    title1a.setText(serviceDetail.name);

                    section2.setVisibility(View.VISIBLE);
                    content1a.setText(subPackage.shortDes);

                    title2a.setText(subPackage.name);
                    price2a.setText(subPackage.price);

                    ButtonStateHelper.applyRegisterState(itemView.getContext(), serviceDetail.isRegisterAble,
                            subPackage.regisState, button2a);
                    button2a.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onSubscribe(v, subPackage,
                                    subPackage.regisState ? RegistrationAction.UnRegister :
                                            RegistrationAction.Register,
                                    subPackage.code, subPackage.name, subPackage.price);
                        }
                    });

                    // Second slot of section2; index 1 exists because packageCount is exactly 2
                    // here.
                    final ModelServiceDetailSubPackage subPackage1 = serviceDetail.packages.get(1);
                    title2b.setText(subPackage1.name);
                    price2b.setText(subPackage1.price);

                    ButtonStateHelper.applyRegisterState(itemView.getContext(), serviceDetail.isRegisterAble,
                            subPackage1.regisState, button2b);
                    button2b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onSubscribe(v, subPackage1,
                                    subPackage1.regisState ? RegistrationAction.UnRegister :
                                            RegistrationAction.Register,
                                    subPackage1.code, subPackage1.name, subPackage1.price);
                        }
                    });
                }
                break;
                // Three packages: the first appears in section1a with price3, content3 and
                // button1a, and the next two fill the section2 slots.
                case 3: {
                    section1a.setVisibility(View.VISIBLE);
                    title1a.setText(serviceDetail.name);
                    // content1a was made visible during the reset and is hidden again here,
                    // because content3 carries the first package's description instead.
                    content1a.setVisibility(View.GONE);
                    price3.setVisibility(View.VISIBLE);

                    section2.setVisibility(View.VISIBLE);

                    {
                        final ModelServiceDetailSubPackage subPackage0 = serviceDetail.packages.get(0);
                        price3.setText(subPackage0.price);

                        content3.setVisibility(View.VISIBLE);
                        content3.setText(subPackage0.shortDes);


                        // button1a was hidden during the reset, so it is shown explicitly before
                        // its register state is applied.
                        button1a.setVisibility(View.VISIBLE);
                        ButtonStateHelper.applyRegisterState(itemView.getContext(), serviceDetail.isRegisterAble,
                                subPackage0.regisState, button1a);
                        button1a.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.onSubscribe(v, subPackage0,
                                        subPackage0.regisState ? RegistrationAction.UnRegister :
                                                RegistrationAction.Register,
                                        subPackage0.code, subPackage0.name, subPackage0.price);
                            }
                        });
                    }

                    {
                        // Indexes 1 and 2 used here are valid because packageCount is exactly 3.
                        final ModelServiceDetailSubPackage subPackage1 = serviceDetail.packages.get(1);
                        title2a.setText(subPackage1.name);
                        price2a.setText(subPackage1.price);
                        ButtonStateHelper.applyRegisterState(itemView.getContext(), serviceDetail.isRegisterAble,
                                subPackage1.regisState, button2a);
                        button2a.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.onSubscribe(v, subPackage1,
                                        subPackage1.regisState ? RegistrationAction.UnRegister :
                                                RegistrationAction.Register,
                                        subPackage1.code, subPackage1.name, subPackage1.price);
                            }
                        });
                    }

                    {
                        final ModelServiceDetailSubPackage subPackage2 = serviceDetail.packages.get(2);
                        title2b.setText(subPackage2.name);
                        price2b.setText(subPackage2.price);
                        ButtonStateHelper.applyRegisterState(itemView.getContext(), serviceDetail.isRegisterAble,
                                subPackage2.regisState, button2b);
                        button2b.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.onSubscribe(v, subPackage2,
                                        subPackage2.regisState ? RegistrationAction.UnRegister :
                                                RegistrationAction.Register,
                                        subPackage2.code, subPackage2.name, subPackage2.price);
                            }
                        });
                    }
                }
                break;
                // Four or more packages: the fixed sections stay hidden, and every package is
                // listed by a nested ServiceDetailAdapter.
                default: {
                    // The action is recomputed from regisState, by the same rule as the fixed
                    // buttons, before being forwarded to this adapter's listener.
                    ServiceDetailAdapter adapter = new ServiceDetailAdapter(new ServiceDetailAdapter.ServiceDetailListener() {
                        @Override
                        public void onSubscribeClick(View v, ModelServiceDetailSubPackage subPackage, RegistrationAction action, String code, String name, String price) {
                            listener.onSubscribe(v, subPackage, subPackage.regisState ? RegistrationAction.UnRegister :
                                    RegistrationAction.Register, subPackage.code, subPackage.name, subPackage.price);
                        }
                    });
                    // A new nested adapter is built on every bind and given the service's
                    // isRegisterAble flag and the full packages list.
                    adapter.setServiceType(serviceDetail.isRegisterAble);
                    adapter.setItems(serviceDetail.packages);
                    subPackageList.setAdapter(adapter);
                    subPackageList.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Shows fullDes as HTML in a WebView set up by DialogUtils.setupWebView.
     */
    class DescriptionHolder extends BaseHolder {
        private final WebView descriptionView;

        public DescriptionHolder(@NonNull View itemView) {
            super(itemView);
            descriptionView = itemView.findViewById(R.id.txt_description);
            DialogUtils.setupWebView(descriptionView);
        }

        @Override
        public void bind(int position) {
            // A null serviceDetail or fullDes leaves the WebView as it was.
            if (serviceDetail != null && serviceDetail.fullDes != null) {
                // Replacing "nowrap" with "normal" turns CSS white-space:nowrap into normal
                // wrapping, so long lines wrap in the narrow view. Html.fromHtml then parses the
                // markup into styled text.
                SpannableString linkifiedText = new SpannableString(Html.fromHtml(serviceDetail.fullDes.replace("nowrap", "normal")));
                // Linkify.ALL adds link spans to web addresses, e-mail addresses, phone numbers
                // and map addresses found in the text, so bare URLs in the description become
                // tappable.
                Linkify.addLinks(linkifiedText, Linkify.ALL);
                // Html.toHtml turns the spans back into markup, including the new anchors, which
                // is then wrapped in a page with a white background and no margin or padding.
                String content = String.format("<html><body style=\"background: #ffffff; margin:0; padding:0;\">" +
                        "%s" +
                        "</body></html>", Html.toHtml(linkifiedText));
                // Loaded as UTF-8 HTML with a null base URL and no history URL.
                descriptionView.loadDataWithBaseURL(null,
                        content,
                        "text/html; charset=utf-8",
                        "UTF-8",
                        null);
            }
        }
    }

    /**
     * Holder for view type 4; its binding falls back to the empty bind in BaseHolder.
     */
    class StatusHolder extends BaseHolder {

        public StatusHolder(@NonNull View itemView) {
            super(itemView);
            TextView statusText = itemView.findViewById(R.id.txt_status);
            Button submitButton = itemView.findViewById(R.id.btn_submit);
        }
    }

    /**
     * Receives the tapped view, the package, the Register or UnRegister action, and the package's
     * code, name and price.
     */
    public interface SubPackageClickListener {
        void onSubscribe(View v, ModelServiceDetailSubPackage subPackage, RegistrationAction action, String code, String name,
                         String price);
    }
}
