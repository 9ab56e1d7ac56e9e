/*
 * Holds one child entry of a ContinousQuantityData batch: an id, a dimensionType, min, max, target
 * and loss percentages, min, max and target quantities with a quantityUOM, and an isQS flag. Every
 * numeric value is kept as a String, so no parsing, range check or unit conversion happens here
 * and callers must handle malformed or empty text themselves.
 */
package com.lanvebex.enovia.formulated_products.dto;

public class FPInstanceChild {
			private String id;
			private String dimensionType;
			/**
			 * Percent and quantity fields sit side by side; nothing here derives one set from the
			 * other or requires either to be filled, so unset ones stay null.
			 */
			private String minPercent;
			private String maxPercent;
			private String targetPercent;
			private String lossPercent;
			private String minQuantity;
			private String maxQuantity;
			private String targetQuantity;
			/**
			 * A plain String here, whereas the response classes carry the unit as a BaseNode with
			 * dbName and nlsLabel.
			 */
			private String quantityUOM;
			/**
			 * Primitive flag, so it reads false when never set, unlike the String fields, which
			 * stay null.
			 */
			private boolean isQS;


			public String getMinQuantity() {
				return minQuantity;
			}
			public void setMinQuantity(String minQuantity) {
				this.minQuantity = minQuantity;
			}
			public String getMaxQuantity() {
				return maxQuantity;
			}
			public void setMaxQuantity(String maxQuantity) {
				this.maxQuantity = maxQuantity;
			}
			public String getTargetQuantity() {
				return targetQuantity;
			}
			public void setTargetQuantity(String targetQuantity) {
				this.targetQuantity = targetQuantity;
			}
			public String getQuantityUOM() {
				return quantityUOM;
			}
			public void setQuantityUOM(String quantityUOM) {
				this.quantityUOM = quantityUOM;
			}
			public String getId() {
				return id;
			}
			public void setId(String id) {
				this.id = id;
			}
			public String getMinPercent() {
				return minPercent;
			}
			public void setMinPercent(String minPercent) {
				this.minPercent = minPercent;
			}
			public String getMaxPercent() {
				return maxPercent;
			}
			public void setMaxPercent(String maxPercent) {
				this.maxPercent = maxPercent;
			}
			public String getTargetPercent() {
				return targetPercent;
			}
			public void setTargetPercent(String targetPercent) {
				this.targetPercent = targetPercent;
			}
			public String getLossPercent() {
				return lossPercent;
			}
			public void setLossPercent(String lossPercent) {
				this.lossPercent = lossPercent;
			}
			public String getDimensionType() {
				return dimensionType;
			}
			public boolean getIsQS() {
				return isQS;
			}
			public void setIsQS(boolean isQS) {
				this.isQS = isQS;
			}
			
			public void setDimensionType(String dimensionType) {
				this.dimensionType = dimensionType;
			}
		}
