/*
 * Serializable wrapper for a list of attachment materials. Besides the fields that describe each
 * material, every Material carries display state that MaterialFragment fills in after the list is
 * loaded and parsed.
 */
package com.fenrevan.finaassistant.ui.product.bean;

import java.io.Serializable;
import java.util.List;

public class Materials implements Serializable {

    public List<Material> Data;

    public class Material implements Serializable {

        public String AttachmentType;
        public String ConfigId;
        public String DisplayDescription;
        public String DisplayName;
        public String ExampleUrl;
        public String FundProductId;
        public boolean IsMust;
        public String MustChoiceOneGroup;
        public String ApplicationAttachmentId;

        /**
         * Null until attachTemplates finds a template whose AttachmentClass equals this
         * DisplayName.
         */
        public List<Template> templates;

        public boolean isShowTitle  = false;
        public boolean isShowFooter = false;
        public boolean isShowText   = false;

        /**
         * Set by groupMaterials to "必", to "可", or to the size of the item's choice group as text.
         */
        public String titleType;
    }
}
