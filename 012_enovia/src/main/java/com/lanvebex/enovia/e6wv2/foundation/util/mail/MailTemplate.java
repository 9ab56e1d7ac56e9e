/*
 * Renders a classpath text template with a small tag syntax. `{# ... #}` comments are stripped.
 * `{% block name %}...{% endblock %}` sections are cut out into the block map, `{{ block name }}`
 * markers are filled from that map, and `{{ name }}` placeholders are filled from values set
 * through placeholder(). When the first line is an `{% extends '...' %}` tag, process() hands this
 * template's placeholders and blocks to a parent template and returns the parent's rendering.
 * Placeholders must therefore be set before process() is called.
 */
package com.lanvebex.enovia.e6wv2.foundation.util.mail;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MailTemplate {
    private static final Logger logger = LoggerFactory.getLogger(MailTemplate.class);

    private final String name;
    private final Map<String, String> placeholders;
    /**
     * Maps each block name to its content, with placeholders already replaced; the first
     * definition of a name is the one kept.
     */
    private final Map<String, String> blocks;

    private MailTemplate parent;

    public MailTemplate(String name) {
        this.name = name;
        this.placeholders = new HashMap<>();
        this.blocks = new HashMap<>();
        this.parent = null;
    }

    public void placeholder(String name, String value) {
        this.placeholders.put(name, value);
    }

    /**
     * Copies this template's values into a parent; any same-named values the parent already holds
     * are overwritten.
     */
    private void placeholders(Map<String, String> values) {
        this.placeholders.putAll(values);
    }

    /**
     * Runs before the parent processes, so handleBlocks in the parent skips these names and the
     * child's blocks override the parent's.
     */
    private void blocks(Map<String, String> blocks) {
        this.blocks.putAll(blocks);
    }

    public String process() throws IOException {
        logger.debug("Loading template file {}", name);

        InputStream inputStream = getClass().getClassLoader().getResourceAsStream(name);
        if (inputStream == null) {
            logger.error("MailTemplate file {} not found", name);
            throw new IOException("MailTemplate " + name + " not found");
        }

        try (BufferedReader buffer = new BufferedReader(new InputStreamReader(inputStream))) {
            // Lets reset() rewind to the start when the first line is ordinary text; the rewind is
            // only guaranteed while that line stays within 1024 characters.
            buffer.mark(1024);

            String firstLine = buffer.readLine();
            if (firstLine != null) {
                // The whole line must be the tag, for example `{% extends "base.txt" %}`, which
                // yields the name base.txt.
                Pattern extendsTagPattern = Pattern.compile("^\\s*\\{%\\s*extends\\s*['\"](?<name>.*)['\"]\\s*%}\\s*$");
                Matcher extendsTagMatcher = extendsTagPattern.matcher(firstLine);

                if (extendsTagMatcher.matches()) {
                    String newTemplateName = extendsTagMatcher.group("name");
                    logger.debug("This template extends parent template {}", newTemplateName);

                    parent = new MailTemplate(newTemplateName);
                    parent.placeholders(placeholders);
                } else {
                    // Puts the non-tag first line back so it stays part of the content.
                    buffer.reset();
                }
            }

            String textContent = IOUtils.toString(buffer);
            buffer.close();
            inputStream.close();

            // Comments go first, so a block written inside a comment is never captured.
            textContent = handleComments(textContent);
            textContent = handleBlocks(textContent);

            if (parent == null) {
                // Blocks are inserted before plain placeholders, so any placeholder still left in
                // inserted block text is scanned again.
                textContent = handleBlockPlaceholders(textContent);
                textContent = handlePlaceholders(textContent);
            } else {
                parent.blocks(blocks);
                // The parent's output replaces this text, so in an extending template anything
                // outside blocks is dropped.
                textContent = parent.process();
            }

            return textContent;
        }
    }

    /**
     * Expands values recursively: with a="x{{b}}" and b="y", the text "{{ a }}" becomes "xy". A
     * marker with no value is left verbatim, because the next append call copies it unchanged.
     */
    private String handlePlaceholders(String textContent) {
        Pattern placeholderPattern = Pattern.compile("\\{\\{\\s*(?<name>\\w+)\\s*}}");
        StringBuffer processedText = new StringBuffer();

        Matcher placeholderMatcher = placeholderPattern.matcher(textContent);
        if (!placeholderMatcher.find()) {
            return textContent;
        }

        // The probing find() moved the matcher forward; reset() makes the loop start again from
        // the beginning.
        placeholderMatcher.reset();

        while (placeholderMatcher.find()) {
            String placeholderName = placeholderMatcher.group("name");
            Object value = placeholders.get(placeholderName);
            if (value != null) {
                logger.debug("Found placeholder {} with value: {}", placeholderName, value);
                value = handlePlaceholders((String)value);
                // Quoting keeps a `$` or `\` in a value literal instead of it being read as a
                // group reference.
                value = Matcher.quoteReplacement((String)value);

                placeholderMatcher.appendReplacement(processedText, (String)value);
            } else {
                logger.warn("Found placeholder {} with no value", placeholderName);
            }
        }

        placeholderMatcher.appendTail(processedText);

        return processedText.toString();
    }

    private String handleBlockPlaceholders(String textContent) {
        Pattern placeholderPattern = Pattern.compile("\\{\\{\\s*block\\s*(?<name>\\w+)\\s*}}");
        StringBuffer processedText = new StringBuffer();

        Matcher placeholderMatcher = placeholderPattern.matcher(textContent);
        while (placeholderMatcher.find()) {
            String placeholderName = placeholderMatcher.group("name");
            Object value = blocks.get(placeholderName);
            if (value != null) {
                logger.debug("Found block placeholder {} with value: {}", placeholderName, value);
                value = Matcher.quoteReplacement((String) value);

                placeholderMatcher.appendReplacement(processedText, (String)value);
            } else {
                logger.warn("Found block placeholder {} with no value", placeholderName);
            }
        }

        placeholderMatcher.appendTail(processedText);

        return processedText.toString();
    }

    private String handleBlocks(String textContent) {
        // DOTALL lets a block span lines, and the lazy content stops at the nearest `{% endblock
        // %}`; `\w*` also accepts an empty name.
        Pattern blockTagPattern = Pattern.compile("\\{%\\s*block\\s*(?<name>\\w*)\\s*%}(?<content>.*?)\\{%\\s*endblock\\s*%}", Pattern.DOTALL);
        StringBuffer processedText = new StringBuffer();

        Matcher blockTagMatcher = blockTagPattern.matcher(textContent);
        while (blockTagMatcher.find()) {
            String blockName = blockTagMatcher.group("name");
            String blockContent = blockTagMatcher.group("content");
            logger.debug("Found block {}", blockName);

            if (!blocks.containsKey(blockName)) {
                String processedBlockContent = handlePlaceholders(blockContent);
                blocks.put(blockName, processedBlockContent);
            }

            // The block is removed from its place in the text and reappears only where a `{{ block
            // name }}` marker refers to it.
            blockTagMatcher.appendReplacement(processedText, "");
        }

        blockTagMatcher.appendTail(processedText);

        return processedText.toString();
    }

    private String handleComments(String textContent) {
        // The lazy, DOTALL match removes multi-line comments, each ending at the first `#}`.
        Pattern pattern = Pattern.compile("\\{#.*?#}", Pattern.DOTALL);
        StringBuffer processedText = new StringBuffer();

        Matcher matcher = pattern.matcher(textContent);
        while (matcher.find()) {
            matcher.appendReplacement(processedText, "");
        }

        matcher.appendTail(processedText);
        
        return processedText.toString();
    }
}
