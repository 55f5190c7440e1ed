package com.tortemex.news2.bean.module_list;

import java.io.Serializable;
import com.tortemex.news2.bean.new_topic.NewTopicSubjects;

public class TopicViewSecondNavData implements Serializable {

    private NewTopicSubjects newTopicSubjects;

    public TopicViewSecondNavData(NewTopicSubjects newTopicSubjects) {
        this.newTopicSubjects = newTopicSubjects;
    }

    public NewTopicSubjects getNewTopicSubjects() {
        return newTopicSubjects;
    }

    public void setNewTopicSubjects(NewTopicSubjects newTopicSubjects) {
        this.newTopicSubjects = newTopicSubjects;
    }

}
