// Stand-in for IndexableRecyclerView (me.yokeyword.indexablerv.IndexableEntity): an item grouped by the first letter of a field.
package me.yokeyword.indexablerv;

public interface IndexableEntity {
    String getFieldIndexBy();

    void setFieldIndexBy(String indexField);

    void setFieldPinyinIndexBy(String pinyin);
}
